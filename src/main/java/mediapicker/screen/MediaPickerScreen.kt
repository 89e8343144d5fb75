/*
 * All screen state is held in Compose snapshot values on this object, so writing to selected,
 * folder, typeIndex, searchOpen or sortOpen recomposes renderContent. Both view models are built
 * in the first composition, and reload then pushes the current media type, the storeSort mapping
 * and the open folder into them and refreshes them. A sort choice passes from the sheet through
 * sortRequest into a LaunchedEffect that runs the suspending applySort. Search arrives through
 * SearchBarState's change counter, and each tap updates selected according to pickMode and reports
 * the result to config.actions.
 */
package mediapicker.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.horizontalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.AppSettings
import app.editor.toolmenu.TextStyles
import app.holder.ActivityContextHolder
import app.mediapicker.holder.MediaSourceHolder
import app.mediapicker.mediaList.MediaListViewModel
import app.mediapicker.mediaList.search
import app.ui.main.FolderListViewModel
import app.ui.main.updateSortModeCoroutine
import app.wrapper.ProviderHolder
import app.wrapper.ProviderWrapper
import account.SearchBarState
import account.SearchBarView
import app.ui.buttons.ComposeButtons
import com.brarazo.mediapicker.domain.common.ResultData
import com.draranor.mediaPicker.data.enums.MediaType
import com.draranor.mediaPicker.data.enums.PickMode
import com.draranor.mediaPicker.data.enums.SortMode
import compose.lambdas.PermissionScreen
import com.draranor.mediaPicker.data.enums.DialogType
import editor.listeners.DialogListener
import mediapicker.config.PickerConfig
import mediapicker.sort.SortPicker
import mediapicker.sort.SortPickerState
import editor.listeners.SortModeListener
import mediapicker.model.FolderModel
import mediapicker.model.MediaItem
import mediaquery.MediaDataSource
import resource.Resource
import com.brarazo.mediapicker.domain.enums.MediaType as StoreMediaType
import com.brarazo.mediapicker.domain.enums.SortMode as StoreSortMode
import com.brarazo.mediapicker.domain.enums.SortOrder as StoreSortOrder

/**
 * The picker engine the editor configures: the device's media of the configured types by folder
 * (FolderListViewModel), a folder's items (MediaListViewModel), search, sort, the permission
 * request when access is missing, and the selection, handed on through config.actions.
 */
class MediaPickerScreen(val config: PickerConfig) : SortModeListener {
    /**
     * The picked items, in the order they were tapped; the grid's numbers and the list passed to
     * onDone follow this order.
     */
    val selected = mutableStateListOf<MediaItem>()
    /**
     * Null shows the folder list; a folder shows that folder's items.
     */
    val folder = mutableStateOf<FolderModel?>(null)
    /**
     * An index into config.mediaTypes; see mediaType for what an out-of-range index gives.
     */
    val typeIndex = mutableStateOf(0)
    val searchOpen = mutableStateOf(false)
    val sortOpen = mutableStateOf(false)
    val sortMode = mutableStateOf(SortMode.NEWEST_DATE_FIRST)
    /**
     * Both view models are assigned in renderContent's first composition, so calling reload or
     * applySort before then throws.
     */
    lateinit var folders: FolderListViewModel
    lateinit var medias: MediaListViewModel
    /**
     * The sheet holds the same sortOpen and sortMode objects, so its visibility and its checked
     * row read and write this screen's state.
     */
    val sortPicker = SortPicker().also {
        it.host = SortPickerState()
        it.sheetVisible = sortOpen
        it.selectedMode = sortMode
        it.title = ComposeButtons()
    }
    /**
     * Bridges the non-suspending sort callback to applySort. Setting the same mode again leaves
     * the state unchanged, so the LaunchedEffect does not run again.
     */
    private val sortRequest = mutableStateOf<SortMode?>(null)
    val permissionScreen = PermissionScreen()
    val searchBar = SearchBarView().also {
        it.expandedState = searchOpen
        it.imageDrawer = ComposeButtons()
        // The search bar reports back to this screen.
        it.callbacks = this
    }

    /**
     * PHOTO maps to IMAGE and AUDIO to AUDIO; VIDEO, any other type, or an index past the list's
     * end all fall back to VIDEO. With [PHOTO, VIDEO] and index 1 the result is VIDEO.
     */
    val mediaType: StoreMediaType
        get() = when (config.mediaTypes.getOrNull(typeIndex.value)) {
            MediaType.PHOTO -> StoreMediaType.IMAGE
            MediaType.AUDIO -> StoreMediaType.AUDIO
            else -> StoreMediaType.VIDEO
        }

    fun reload() {
        // The default NEWEST_DATE_FIRST becomes BY_DATE_MODIFIED with DESC.
        val (mode, order) = storeSort(sortMode.value)
        folders.mediaType.value = mediaType
        folders.sortMode.value = mode
        folders.sortOrder.value = order
        folders.refresh(true)
        medias.mediaType.value = mediaType
        medias.sortMode.value = mode
        medias.sortOrder.value = order
        // This is the open folder's title, or null when no folder is open.
        medias.folder = folder.value?.title
        medias.refresh(true)
    }

    /**
     * The search bar's cross: the search text is cleared and the bar closes.
     */
    fun onClear() {
        // The shared search text is cleared before the bar closes.
        SearchBarView.updateSearchText("")
        searchOpen.value = false
    }

    fun onItemClick(item: MediaItem) {
        // In single mode the first tap finishes the pick, and nothing is kept in selected.
        if (config.pickMode == PickMode.SINGLE) {
            config.actions.onDone(listOf(item))
            return
        }
        // In BATCH_MULTIPLE every tap adds the item, so a second tap adds it again. In the other
        // batch modes a tap removes the item if it is picked and adds it otherwise.
        if (config.pickMode == PickMode.BATCH_MULTIPLE || !selected.remove(item)) selected.add(item)
        // A copy is passed, so the listener never holds the live snapshot list.
        config.actions.onSelectionChanged(selected.toList())
    }

    fun removeSelected(index: Int) {
        // The index is the item's position in the strip. Removing it moves the later items down by
        // one.
        selected.removeAt(index)
        config.actions.onSelectionChanged(selected.toList())
    }

    /**
     * A row of the sort sheet: the sheet closes and the lists are sorted again in that order.
     */
    override fun onSortModeChanged(sortMode: SortMode) {
        sortOpen.value = false
        // The callback can't suspend, so the sort itself runs in renderContent's LaunchedEffect.
        sortRequest.value = sortMode
    }

    /**
     * Unlike reload, this keeps the media type and the open folder. It writes the store sort into
     * both view models and refreshes them by separate paths.
     */
    suspend fun applySort(mode: SortMode) {
        // Setting this first makes the sheet show the new row as checked.
        sortMode.value = mode
        val (storeMode, order) = storeSort(mode)
        folders.sortMode.value = storeMode
        folders.sortOrder.value = order
        updateSortModeCoroutine(folders)
        medias.sortMode.value = storeMode
        medias.sortOrder.value = order
        medias.refresh(true)
    }

    @Composable
    fun renderContent() {
        val context = LocalContext.current
        // remember without keys runs this block once for as long as the composable stays in
        // composition, so the view models are built and loaded once. Because the lateinit fields
        // are set here, the lines below can already read them.
        remember {
            val source = MediaDataSource(context)
            folders = FolderListViewModel(ActivityContextHolder(source))
            medias = MediaListViewModel(ProviderHolder(source), ProviderWrapper(source), MediaSourceHolder(source))
            reload()
        }
        val searchCount = SearchBarState.changeCount.collectAsState()
        // The counter starts at 0, so the first composition runs no search; each later change of
        // the counter searches with the current text.
        LaunchedEffect(searchCount.value) {
            if (searchCount.value > 0) medias.search(SearchBarState.searchText)
        }
        // The initial null does nothing.
        LaunchedEffect(sortRequest.value) { sortRequest.value?.let { applySort(it) } }
        val folderResult = folders.folders.observed()
        // An alpha of 0 makes this background fully transparent.
        Column(Modifier.fillMaxSize().background(AppSettings.strings.backgroundD_Alt.copy(alpha = 0f))) {
            TopBar()
            // The type tabs appear only when more than one media type is configured.
            if (config.mediaTypes.size > 1) TypeTabs()
            val result = folderResult.value
            // An ErrorResource with code 6 replaces the lists with the permission request. Any
            // other error falls through to an empty folder list.
            if (result is ResultData.ErrorResource && result.code == 6) {
                permissionScreen.PermissionRequest(config.permissionTypes, permissionListener)
            } else {
                Box(Modifier.weight(1f).fillMaxWidth()) {
                    // The folder list shows only when no folder is open and the search bar is
                    // closed; an open search shows the media grid instead.
                    if (folder.value == null && !searchOpen.value) FolderList(result) else MediaGrid()
                }
            }
            SelectionStrip()
        }
        // The sheet is drawn after the Column, over the content.
        sortPicker.sortSheet(this)
    }

    @Composable
    fun TopBar() {
        Row(Modifier.fillMaxWidth().padding(AppSettings.scaleDimension(12f)), verticalAlignment = Alignment.CenterVertically) {
            Label("Back", Modifier.clickable {
                // With a folder open, Back returns to the folder list and reload clears
                // medias.folder; otherwise Back leaves the picker.
                if (folder.value != null) { folder.value = null; reload() } else config.actions.onBack()
            })
            Label(folder.value?.title ?: "Folders", Modifier.weight(1f).padding(horizontal = AppSettings.scaleDimension(12f)))
            Label("Search", Modifier.clickable { searchOpen.value = !searchOpen.value })
            Label("Sort", Modifier.padding(start = AppSettings.scaleDimension(12f)).clickable { sortOpen.value = !sortOpen.value })
        }
        searchBar.searchBarContent(this)
    }

    @Composable
    fun TypeTabs() {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
            config.mediaTypes.forEachIndexed { index, type ->
                Label(type.name, Modifier.clickable { typeIndex.value = index; folder.value = null; reload() })
            }
        }
    }

    /**
     * The permission screen's outcome: access granted (or the partial access of API 34) reloads
     * the lists; its back arrow leaves the picker.
     */
    val permissionListener = object : DialogListener {
        override fun showDialog(dialogType: DialogType) = reload()
        override fun dismissDialog(dialogType: DialogType) = reload()
        // Neither of these does anything here; the reload on show or dismiss is what runs the
        // query again.
        override fun confirmDialog(dialogType: DialogType) {}
        override fun onGrantPermission() {}
        override fun onBackPressed() = config.actions.onBack()
    }

    @Composable
    fun FolderList(result: ResultData<List<FolderModel>>?) {
        // Loading and error results both show as an empty list.
        val list = (result as? ResultData.Success)?.data ?: emptyList()
        Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
            list.forEach { item ->
                Label("${item.title} (${item.fileCount})", Modifier.fillMaxWidth().padding(AppSettings.scaleDimension(12f)).clickable {
                    folder.value = item
                    reload()
                })
            }
        }
    }

    @Composable
    fun MediaGrid() {
        val result = medias.medias.observed().value
        val list = (result as? Resource.Success)?.data ?: emptyList()
        Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
            // Items are cut into rows of cellPerRow, so 7 items at 3 per row give rows of 3, 3 and
            // 1. Each cell has weight 1, so a lone cell takes the full width of its row.
            list.chunked(config.layoutState.value.cellPerRow).forEach { row ->
                Row(Modifier.fillMaxWidth()) {
                    row.forEach { item ->
                        val index = selected.indexOf(item)
                        // Picked items show their 1-based place in the selection, so the third
                        // item picked reads "3. ".
                        Label((if (index >= 0) "${index + 1}. " else "") + item.title,
                            Modifier.weight(1f).padding(AppSettings.scaleDimension(4f)).clickable { onItemClick(item) })
                    }
                }
            }
        }
    }

    @Composable
    fun ColumnScope.SelectionStrip() {
        // The strip stays hidden when nothing is picked or when in single mode.
        if (selected.isEmpty() || config.pickMode == PickMode.SINGLE) return
        Row(Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()), verticalAlignment = Alignment.CenterVertically) {
            // Each cross holds the index it was drawn with; after a removal, recomposition draws
            // the strip again with new indices.
            selected.forEachIndexed { index, item ->
                Label("${item.title} ×", Modifier.padding(AppSettings.scaleDimension(4f)).clickable { removeSelected(index) })
            }
        }
        Row(Modifier.fillMaxWidth().padding(AppSettings.scaleDimension(8f)), verticalAlignment = Alignment.CenterVertically) {
            // Clear All reports an empty list to the listener.
            Label("Clear All", Modifier.clickable { selected.clear(); config.actions.onSelectionChanged(emptyList()) })
            Label("Next (${selected.size})", Modifier.padding(start = AppSettings.scaleDimension(12f)).clickable {
                // onDone gets a copy, and selected keeps its items afterwards.
                config.actions.onDone(selected.toList())
            })
        }
    }

    @Composable
    fun Label(text: String, modifier: Modifier = Modifier) {
        Text(text, modifier, color = AppSettings.strings.primary, style = TextStyles.mediumSemiBold)
    }

    companion object {
        /**
         * The when covers every SortMode, so adding a new mode makes this fail to compile until
         * the mode is mapped.
         */
        fun storeSort(mode: SortMode): Pair<StoreSortMode, StoreSortOrder> = when (mode) {
            SortMode.NAME_A_TO_Z -> StoreSortMode.BY_TITLE to StoreSortOrder.ASC
            SortMode.NAME_Z_TO_A -> StoreSortMode.BY_TITLE to StoreSortOrder.DESC
            SortMode.LARGEST_FIRST -> StoreSortMode.BY_SIZE to StoreSortOrder.DESC
            SortMode.SMALLEST_FIRST -> StoreSortMode.BY_SIZE to StoreSortOrder.ASC
            SortMode.NEWEST_DATE_FIRST -> StoreSortMode.BY_DATE_MODIFIED to StoreSortOrder.DESC
            SortMode.OLDEST_DATE_FIRST -> StoreSortMode.BY_DATE_MODIFIED to StoreSortOrder.ASC
        }
    }
}

/**
 * Follows LiveData from a composable with observeForever, so updates arrive whatever the lifecycle
 * state, until the composable leaves composition.
 */
@Composable
fun <T> LiveData<T>.observed(): State<T?> {
    // Starts from the current value, which is null before the LiveData has one; it is remembered
    // per LiveData instance.
    val state = remember(this) { mutableStateOf(value) }
    DisposableEffect(this) {
        val observer = Observer<T> { state.value = it }
        observeForever(observer)
        // Removing the observer on dispose, or when the LiveData instance changes, keeps it from
        // outliving the composable.
        onDispose { removeObserver(observer) }
    }
    return state
}
