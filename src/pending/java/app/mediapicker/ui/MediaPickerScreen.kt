/*
 * Shows the current media selection and keeps it in step with picker actions. The selected list,
 * action bar and media grid all read mediaState.mediaList, so changes to that list drive
 * recomposition. The shared showPicker flag decides whether the grid or this screen's own list is
 * drawn. setPickerConfig stores pickMode and listener, and later rendering and click handling read
 * them. addMediaFiles, selectMedia, removeMedia and clearSelection add entries, roll them back or
 * remove them, and update each item's isSelected and totalSelections.
 */
package app.mediapicker.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import com.draranor.mediaPicker.data.enums.FilePickStatus
import com.draranor.mediaPicker.data.enums.FilePickStatus.PREMIUM_FEATURE
import com.draranor.mediaPicker.data.enums.FilePickStatus.SUCCESS
import com.draranor.mediaPicker.data.enums.FilePickStatus.UNSUPPORTED_FILE
import com.draranor.mediaPicker.data.enums.ListViewSize
import com.draranor.mediaPicker.data.enums.PickMode
import app.carousel.MediaPickerComposables
import app.dimens.ScreenScale
import app.media.MediaItem2
import app.medialist.MediaListView
import app.state.MediaPickerState
import app.spacing.GridSpacing
import app.theme.AppTheme
import app.picker.util.NonEmptyNameFilter
import app.pickeroptions.MediaListState
import app.pickeroptions.PickerConfig
import app.pickerlisteners.SelectionListener
import editor.listeners.MediaItemListener
import java.util.UUID
import kotlin.math.min

/**
 * Holds no selection of its own: the items live in mediaState, and showPicker is shared with
 * whoever flips it.
 */
class MediaPickerScreen(
    private val mediaState: MediaPickerState,
    private val actionBar: ActionBar,
    private val mediaGrid: MediaPickerComposables,
    private val mediaListView: MediaListView,
    private val showPicker: MutableState<Boolean>
) {

    /**
     * Lays out the selected items above the plain action bar, centred horizontally and only as
     * tall as its content.
     */
    @Composable
    fun Content() {
        Column(
            modifier = Modifier.fillMaxWidth().wrapContentHeight(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            showMediaList(mediaList = mediaState.mediaList)
            Spacer(modifier = Modifier.height(GridSpacing.space12))
            actionBar.Content()
        }

    }

    /**
     * Assigned only in setPickerConfig and null until then; while null, item toggles from the list
     * do nothing and the grid and bar get no listener.
     */
    private var listener: SelectionListener? = null
    /**
     * renderActionBar reads this with !!, so setPickerConfig must assign it before the bar is
     * drawn; onMediaClicked treats null like any mode other than BATCH_MULTIPLE.
     */
    private var pickMode: PickMode? = null


    /**
     * The min height works out to 0 dp, and the max is 420 dp times the smaller scale, for example
     * scaleX 1.2 and scaleY 0.9 give a 378 dp cap.
     */
    @Composable
    fun showMediaList(mediaList: SnapshotStateList<MediaItem2>) {
        // List height is capped relative to the screen scale
        Box(
            Modifier.fillMaxWidth().heightIn(
                min = (min(ScreenScale.scaleX, ScreenScale.scaleY).toFloat() * 0).dp,
                max = (min(ScreenScale.scaleX, ScreenScale.scaleY).toFloat() * 420).dp
            )
        ) {
            // Always shows the selection as a small single-pick list, and every item event is sent
            // through a fresh ItemListener.
            mediaListView.Content(
                MediaListState(
                    files = mediaList,
                    listViewSize = ListViewSize.SMALL,
                    pickMode = PickMode.SINGLE,
                    mediaListListener = ItemListener(),
                )
            )
        }
    }

    /**
     * Runs on each composition, so the stored mode and listener follow the latest arguments before
     * the bar is rendered.
     */
    @Composable
    fun setPickerConfig(pickMode: PickMode?, listener: SelectionListener?) {
        this.listener = listener
        this.pickMode = pickMode
        renderActionBar()
    }

    @Composable
    fun renderPickerState() {
        // Reading the flag during composition makes a change to showPicker recompose this call:
        // true draws the grid of selected items, false draws Content.
        val isPickerShown = showPicker.value
        if (isPickerShown) {
            mediaGrid.Content(
                mediaList = mediaState.mediaList,
                mediaPickerListener = listener
            )
        } else {
            Content()
        }
    }

    @Composable
    fun renderActionBar() {
        val _pickMode = pickMode!!
        // Nothing is drawn while the selection is empty or in single-pick mode, for example one
        // picked item in BATCH_MULTIPLE shows the bar but zero items does not.
        if (mediaState.mediaList.size <= 0 || _pickMode == PickMode.SINGLE) {
            return
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .background(AppTheme.colors.actionBarBackground, RectangleShape)
                // Takes clicks on the bar without an indication
                .clickable(interactionSource = MutableInteractionSource(), indication = null) { },
            verticalArrangement = Arrangement.SpaceBetween
        ) {
            // Both values are read from snapshot state, so the bar recomposes when the flag flips
            // or items are added or removed.
            val showPickerState = showPicker.value
            val pickedCount = mediaState.mediaList.size
            // Keyed on this screen instance, so the same clear action is kept across
            // recompositions.
            val onClear = remember(this@MediaPickerScreen) { { clearSelection() } }
            actionBar.SelectionContent(
                showPickerState = showPickerState,
                pickedCount = pickedCount,
                mediaPickerListener = listener,
                onClear = onClear
            )
            // The grid or the selected-list view is drawn inside the bar's column, below the
            // selection controls.
            renderPickerState()

        }
    }

    /**
     * Being inner, it reads the screen's listener each time it is called, so a listener set later
     * still receives toggles.
     */
    inner class ItemListener : MediaItemListener {
        override fun onItemClick(mediaFile: MediaItem2) {
        }

        override fun onItemSelected(mediaModel: MediaItem2) {
            listener?.toggleItem(mediaModel)
        }

        override fun onItemLongClick(mediaFile: MediaItem2) {
        }
    }

    /**
     * Callback gets true only when the batch is accepted. Note that mediaList is the caller's list
     * and is filtered in place.
     */
    fun addMediaFiles(
        mediaList: SnapshotStateList<MediaItem2>,
        selectedFileType: String?,
        config: PickerConfig,
        callback: (Boolean) -> Unit
    ) {
        val onStatus = { status: FilePickStatus -> callback(status == SUCCESS) }
        val exitingSelectedFiles: SnapshotStateList<MediaItem2> = mediaState.mediaList

        // Convert current selected files to their underlying files
        val copyOfExistingFiles = exitingSelectedFiles.map { it.file }
        // Set of files already selected, used to skip incoming items whose file is already picked.
        val listOfExistingFiles = HashSet(copyOfExistingFiles)
        // Keep only items accepted by the filter
        mediaList.retainAll(NonEmptyNameFilter())

        // Counts every incoming item left after name filtering, duplicates included: 3 selected
        // plus 2 incoming with maxCount 4 gives 5 and rejects the whole batch, while 2 plus 2
        // passes.
        if (exitingSelectedFiles.size + mediaList.size > config.maxCount)
            onStatus(PREMIUM_FEATURE)
        else { // make sure the selected list item must be less or equal to the max count
            if (config.filters.isNotEmpty()) {
                val iterator: MutableListIterator<MediaItem2> = mediaList.listIterator()
                while (iterator.hasNext()) {
                    val item = iterator.next()
                    val extension = item.name?.let {
                        he.q_2.U(
                            '.',
                            it,
                            ""
                        )
                    }
                    // Extension filters currently have no effect
                    for (pattern in config.filters) {
                        null == extension
                    }
                }
            }

            // Add selected file that are not duplicate
            val selectableFiles: MutableList<MediaItem2> = ArrayList()
            val iterator = mediaList.listIterator()
            while (iterator.hasNext()) {
                val mediaFile = iterator.next()
                // An empty, null or "All" type accepts any item; otherwise the type must match
                // exactly, so "video" keeps only items whose type.type is "video".
                if (!listOfExistingFiles.contains(mediaFile.file)
                    && (selectedFileType == null
                            || selectedFileType.isEmpty()
                            || selectedFileType == "All"
                            || selectedFileType == mediaFile.type.type)
                ) {
                    selectableFiles.add(mediaFile)
                }
            }
            // New items go straight into the shared selection list, so views reading it update.
            exitingSelectedFiles.addAll(selectableFiles)
            listOfExistingFiles.addAll(selectableFiles.map { it.file })
            // Update selection count for selectable files
            for (item in selectableFiles) {
                // Batch mode marks the item selected and adds one to its count; other modes flip
                // isSelected, turning false into true or true into false.
                if (config.pickMode == PickMode.BATCH_MULTIPLE) {
                    item.isSelected.value = true
                    item.totalSelections.value += 1
                } else {
                    item.isSelected.value = !item.isSelected.value
                }
            }
            // Reported even when every incoming item was a duplicate or filtered out and nothing
            // was added.
            onStatus(SUCCESS)
        }
    }

    /**
     * Adds one copy of the item to the selection, or undoes the caller's selection marks and
     * reports why it was refused.
     */
    fun selectMedia(
        mediaModel: MediaItem2,
        config: PickerConfig
    ) {
        // Every status is handled with an empty branch, so the outcome changes only the item and
        // list state.
        val callback = { status: FilePickStatus ->
            when (status) {
                SUCCESS -> {}
                PREMIUM_FEATURE -> {}
                UNSUPPORTED_FILE -> {}
                else -> {}
            }
        }

        val exitingSelectedFiles = mediaState.mediaList
        val pickedItemName = mediaModel.name
        val selectedStateCount = mediaModel.isSelected
        val totalSelections = mediaModel.totalSelections

        if (config.filters.isEmpty()) {
            // Adds only when the size differs from maxCount: with maxCount 5, a list of 4 accepts
            // and a list of 5 refuses.
            if (exitingSelectedFiles.size != config.maxCount) {
                if (config.filters.isNotEmpty()) {
                    val extension = pickedItemName?.let {
                        he.q_2.U(
                            '.',
                            it,
                            ""
                        )
                    }
                    // Extension filters currently have no effect
                    for (pattern in config.filters) {
                        null == extension
                    }
                }
                // Each add gets a fresh random id, so one file can be listed several times and
                // removeMedia can tell the copies apart.
                val uniqueID = UUID.randomUUID().toString()
                val newMediaModel = mediaModel.copy(id = uniqueID)
                exitingSelectedFiles.add(newMediaModel)
                callback(SUCCESS)
            } else {
                // callback false and undo selection
                totalSelections.value--
                if (totalSelections.value <= 0)
                    // The mark is cleared only once no selections remain: a count of 1 drops to 0
                    // and deselects, while 3 drops to 2 and stays selected.
                    selectedStateCount.value = false
                callback(PREMIUM_FEATURE)
            }
        } else { // Match filters
            // With filters present the item is never added; every path below rolls back one
            // selection and reports UNSUPPORTED_FILE.
            if (pickedItemName != null) {
                val extension = he.q_2.U('.', pickedItemName, "")
                if (extension != null && extension.isNotEmpty()) {
                    for (pattern in config.filters) {
                    }
                }
            }
            // No filter accepts the extension; undo selection
            totalSelections.value -= 1
            if (totalSelections.value <= 0)
                selectedStateCount.value = false
            callback(UNSUPPORTED_FILE)
        }
    }


    /**
     * Handles an item click in both single and multiple selection modes
     */
    fun onMediaClicked(
        mediaModel: MediaItem2,
        config: PickerConfig
    ) {
        // Batch mode always adds another copy; other modes use the item's current isSelected to
        // decide between adding and removing.
        when (pickMode) {
            PickMode.BATCH_MULTIPLE -> {
                selectMedia(mediaModel, config)
            }

            else -> {
                // True adds a copy through selectMedia, while false removes one matching copy.
                if (mediaModel.isSelected.value) {
                    selectMedia(mediaModel, config)
                } else {
                    removeMedia(mediaModel)
                }
            }
        }
    }

    /**
     * Counters are reset before clear() because once the list is emptied the items can no longer
     * be reached through it.
     */
    fun clearSelection() {
        // Reset selection states for all items
        val selectedFiles = mediaState.mediaList
        selectedFiles.forEach {
            it.totalSelections.value = 0
            it.isSelected.value = false
        }
        selectedFiles.clear()
    }

    fun removeMedia(mediaModel: MediaItem2) {
        val selectedFiles = mediaState.mediaList

        // Match by file, and also by id when the item has one
        val foundItem = if (mediaModel.id == null) {
            // Without an id, take the last item with the same file
            selectedFiles.findLast {
                it.file == mediaModel.file
            }
        } else {
            selectedFiles.find {
                it.file == mediaModel.file && it.id == mediaModel.id
            }
        }
        // Removes at most one entry and does nothing when no item matches, for example copies with
        // ids 1 and 2 of the same file lose only the copy with the given id.
        foundItem?.let { selectedFiles.remove(it) }
    }


}
