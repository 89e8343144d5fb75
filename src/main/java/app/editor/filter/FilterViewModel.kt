/*
 * Backs a filter picker screen. On creation it reads the filter asset list on an IO coroutine,
 * then on the main thread fills the category names, picks a starting category and builds that
 * category's filter cells through loadCategory. applySelection writes the chosen filter or
 * intensity into the shared draft and calls onFilterChange so the parent can re-apply it.
 * bindFilterCell downloads one cell's asset and moves its progress and saved state onto the main
 * thread, while toolbar taps pass through a shared busy flag.
 */
package app.editor.filter

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import android.os.Handler
import android.os.Looper
import app.asset.AssetViewModel
import app.editor.toolmenu.ToolMenuItems
import app.filter.adjustment.FilterModel
import app.filter.FilterCategory
import app.model.ButtonItem
import app.repository.AssetUrlHolder
import app.state.StateUtils
import app.storage.FileManager
import app.storage.SyncState
import app.storage.ClearFlagTask
import kotlinx.coroutines.flow.MutableStateFlow
import utils.PathUtils
import adjustment.FilterDraftModel
import com.draranor.editor.data.enums.LoadingState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * applySelection changes selectedFilter in place, so whoever passed this draft in sees every new
 * selection on that same object; isInvalidApply can block any update.
 */
class FilterViewModel(
    /** A draft of present filter model */
    private val selectedFilter: FilterDraftModel,
    private val isInvalidApply: () -> Boolean,
    val onTappedCancel: () -> Unit,
    val onTappedDone: () -> Unit,
    val onFilterChange: () -> Unit
) : ViewModel() {


    /**
     * Set again whenever currentStyle is assigned, and it is false only when that style's id is
     * -1.
     */
    val applyEnabledStatus = mutableStateOf(false)
    /**
     * Stays None until the category list has loaded and the first category's cells are built, then
     * becomes success.
     */
    val editViewLoadingStatus = mutableStateOf(LoadingState.None)
    val selectedCategory = mutableStateOf("")
    /**
     * This 0.5 default is replaced in init by the draft's stored intensity.
     */
    val selectedIntensityValue = mutableFloatStateOf(0.5f)

    //==========================================//
    //------------- public states --------------//
    //==========================================//
    var currentStyle by mutableStateOf(FilterModel(0))
    /**
     * Replaced as a whole by loadCategory: one blank FilterDraftModel comes first, then one cell
     * per filter in the selected category.
     */
    val filtersStateList = SnapshotStateList<FilterDraftModel>()
    val showProgressBar = mutableStateOf(false)


    val previewImageState = mutableStateOf(FilterDraftModel())
    val categoryListState = SnapshotStateList<String>()
    /**
     * Empty until the init coroutine finishes, so calling loadCategory before then leaves the list
     * unchanged.
     */
    private var localFilterCategory = arrayListOf<FilterCategory>()

    //==========================================//
    //------------- repositories ---------------//
    //==========================================//
    private val localRepo: FileManager = FileManager
    private val urlRepo: AssetUrlHolder = AssetUrlHolder()
    private val analyticsRepo: AssetUrlHolder = AssetUrlHolder()
    private val filterRenderer: AssetViewModel = AssetViewModel()


    //===========================//
    //------ internals ----------//
    //===========================//
    init {
        // The lines after this launch run in the constructor without waiting for the file read, so
        // the style and intensity defaults are set first.
        viewModelScope.launch(Dispatchers.IO) {
            val allFilters = localRepo.readLocalAssetListByType(
                PathUtils.appContext.assets,
                SettingsAccess.inputFileName
            )
            val filterCategoryList = allFilters.categories
            initFilterListData(filterCategoryList)
        }
        // default filter
        currentStyle = selectedFilter.filterModel
        // For example, a draft whose filterModel id is -1 starts with apply turned off.
        applyEnabledStatus.value = currentStyle.id != -1
        // default intensity value
        selectedIntensityValue.floatValue = selectedFilter.filterIntensity
    }

    private suspend fun initFilterListData(filterCategoryList: ArrayList<FilterCategory>) {
        withContext(Dispatchers.Main) {
            val categoryList = filterCategoryList
            // store for future use
            localFilterCategory = categoryList
            // notify views
            Snapshot.withMutableSnapshot {
                categoryListState.clear()
                categoryListState.addAll(localFilterCategory.map {
                    it.name
                })
            }
            // A draft with no category name falls back to the first loaded category. If the list
            // is also empty, categoryList[0] throws IndexOutOfBoundsException.
            val initialCategory = selectedFilter.categoryName.ifEmpty { categoryList[0].name }
            selectedCategory.value = initialCategory
            // Runs on the main thread inside this block, so the cells are built before the status
            // turns to success.
            loadCategory(initialCategory)
            editViewLoadingStatus.value = LoadingState.success
        }
    }


    //==========================================//
    //------------- public methods -------------//
    //==========================================//
    fun bindFilterCell(filterCellModel: FilterDraftModel, onLoadFinish: (Boolean) -> Unit) {

        // Both callbacks post to the main thread through viewModelScope before they change cell
        // state or call onLoadFinish.
        filterRenderer.downloadAsset(
            item = filterCellModel.filterModel,
            folderPath = filterCellModel.folderPath,
            filePath = filterCellModel.filePath,
            progressListener = { loadingProgress ->
                viewModelScope.launch(Dispatchers.Main) {
                    filterCellModel.progress.value = loadingProgress
                }
            },
            onAssetDownloadCompleted = { fileStorageName ->
                viewModelScope.launch(Dispatchers.Main) {
                    // A null storage name counts as a failure, and isSaved is set only on success.
                    fileStorageName?.let {
                        filterCellModel.isSaved.value = true
                        onLoadFinish(true)
                    } ?: kotlin.run {
                        onLoadFinish(false)
                    }
                }
            }
        )
    }

    fun onActionTapped(action: ButtonItem) {
        // prevent double tap
        synchronized(SyncState.lock) {
            // The flag is checked and set under the shared lock, so of two fast taps only the
            // first one acts; this method never clears it.
            if (SyncState.busy) return
            SyncState.busy = true
        }

        // Back and cancel both lead to onTappedCancel. A name that matches nothing does nothing,
        // but it still holds the busy flag until the delayed task runs.
        when (action.name) {
            ToolMenuItems.backTool().name -> onTappedCancel()
            ToolMenuItems.cancelTool().name -> onTappedCancel()
            ToolMenuItems.doneTool().name -> onTappedDone()
        }

        // release for other tap after 250 ms
        Handler(Looper.getMainLooper()).postDelayed(ClearFlagTask(), 250L)
    }


    fun applySelection(selectedFilter: FilterDraftModel?, intensityValue: Float?) {
        // When the check returns true, nothing is stored and onFilterChange is not called.
        if (isInvalidApply()) return

        // Either argument may be null, so a call can update only the filter or only the intensity;
        // onFilterChange fires even when both are null.
        selectedFilter?.let {
            currentStyle = selectedFilter.filterModel
            applyEnabledStatus.value = currentStyle.id != -1
            // The fields are copied into the constructor's draft instead of swapping the object,
            // which keeps the parent's reference current.
            this.selectedFilter.apply {
                filterModel = selectedFilter.filterModel
                categoryName = selectedFilter.categoryName
                folderPath = selectedFilter.folderPath
                filePath = selectedFilter.filePath
            }
        }
        intensityValue?.let {
            selectedIntensityValue.floatValue = it
            this.selectedFilter.filterIntensity = it
        }

        // notify parent to apply changes
        onFilterChange()
    }

    /**
     * An unknown category name, or a category whose filters are null, returns early and leaves the
     * shown list as it is.
     */
    fun loadCategory(category: String) {
        filtersStateList.let { fileList ->
            var filterListAfterFiltering = mutableListOf<FilterDraftModel>()
            val targetCategory = localFilterCategory.firstOrNull { it.name == category }
                ?: return
            val filters = targetCategory.filters ?: return
            // Index 0 is always this blank entry, so real filters start at index 1.
            filterListAfterFiltering.add(FilterDraftModel()) // empty filter
            filters.forEach {
                // A null result from decrypt becomes "" and is still used to build the cell's
                // paths.
                val fileName = localRepo.decrypt(it.asset) ?: ""
                // isSaved starts from whether the file already exists. The same cdnAssetPath
                // folder and lastPathSegment name are stored as folderPath and filePath for
                // bindFilterCell to download into.
                filterListAfterFiltering.add(
                    FilterDraftModel(
                        filterModel = it.copy(),
                        isSaved = MutableStateFlow(
                            localRepo.fileExists(
                                localRepo.getOrCreateFolder(
                                    urlRepo.cdnAssetPath(
                                        fileName
                                    )
                                ), urlRepo.lastPathSegment(fileName)
                            )
                        ),
                        progress = MutableStateFlow(0.0f),
                        categoryName = category,
                        folderPath = urlRepo.cdnAssetPath(fileName),
                        filePath = urlRepo.lastPathSegment(fileName),
                    )
                )
            }
            // Clearing and refilling inside one mutable snapshot lets observers see either the old
            // list or the new one, never an empty list in between.
            Snapshot.withMutableSnapshot {
                fileList.clear()
                fileList.addAll(filterListAfterFiltering)
            }
        }
    }
}
