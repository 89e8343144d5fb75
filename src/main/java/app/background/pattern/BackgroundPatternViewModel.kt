/*
 * Holds the state of a background pattern picker as Compose-observable values: a catalogue of
 * named categories in patterns, the drafts of one category in patternsFlow, and the current
 * selection. Construction applies the passed draft as the selection and its category name, then
 * loads data on the Default dispatcher. updateBackgroundPattern turns one category's models into
 * drafts with local paths and a saved flag. fetchBackgroundAsset downloads a draft's file and
 * reports the outcome through onBackgroundBitmapChange and a callback. patterns must be filled
 * before updateBackgroundPattern can find anything.
 */
package app.background.pattern

import adjustment.BackgroundPatternDraft
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.asset.AssetViewModel
import com.draranor.editor.data.apiModels.background.BackgroundListModel as BackgroundPattern
import app.background.model.BackgroundPatternModel
import app.repository.AssetUrlHolder
import app.state.StateUtils
import app.storage.FileManager
import com.draranor.editor.data.enums.LoadingState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BackgroundPatternViewModel(
    selectedPatternModel: BackgroundPatternDraft,
    private val onBackgroundBitmapChange: (BackgroundPatternDraft) -> Unit,
) : ViewModel() {

    /**
     * Searched by name in updateBackgroundPattern; while no entry matches, that method returns
     * before clearing patternsFlow.
     */
    var patterns = ArrayList<BackgroundPattern>()
    val patternsFlow = SnapshotStateList<BackgroundPatternDraft>()
    val selectedName = StateUtils.stateOf("")
    val selectedModel = StateUtils.stateOf(BackgroundPatternDraft())
    val converter = AssetUrlHolder()
    val assetViewModel = AssetViewModel()
    val assets = StateUtils.stateOf<List<String>>(ArrayList())
    val loadingState =
        StateUtils.stateOf<LoadingState>(LoadingState.None)
    /**
     * Nullable so it can start empty; init sets it from the constructor argument straight away.
     */
    val selectedPattern: MutableState<BackgroundPatternDraft?> = mutableStateOf(null)
    val loading = StateUtils.stateOf(false)

    init {
        selectedPattern.value = selectedPatternModel
        selectedName.value = selectedPatternModel.categoryName
        viewModelScope.launch(Dispatchers.Default) {
            fetchData()
        }
    }

    /** Asks the asset server for the pattern list again (after a failed load). */
    fun loadPatterns() {
        viewModelScope.launch(Dispatchers.Default) { fetchData() }
    }

    fun fetchBackgroundAsset(backgroundPatternModel: BackgroundPatternDraft, onResult: (Boolean) -> Unit) {
        assetViewModel.downloadAsset(
            backgroundPatternModel.backgroundPatternModel,
            backgroundPatternModel.folderPath,
            backgroundPatternModel.filePath,
            progressListener = { progress ->
                viewModelScope.launch(Dispatchers.Main) {
                    backgroundPatternModel.progress.value = progress
                }
            },
            onAssetDownloadCompleted = { fileName ->
                viewModelScope.launch(Dispatchers.Main) {
                    if (fileName != null) {
                        backgroundPatternModel.isSaved.value = true
                        // On success the receiver gets a copy whose isSaved and progress are new
                        // state holders made from the current values, not the draft's own holders,
                        // so the list entry and the passed draft do not share those states.
                        onBackgroundBitmapChange(
                            backgroundPatternModel.copy(
                                backgroundPatternModel = BackgroundPatternModel.copyOf(
                                    backgroundPatternModel.backgroundPatternModel
                                ),
                                isSaved = StateUtils.stateOf(backgroundPatternModel.isSaved.value),
                                progress = StateUtils.stateOf(backgroundPatternModel.progress.value)
                            )
                        )
                        onResult.invoke(true)
                    } else {
                        // A null file name counts as failure; the draft is kept in selectedModel,
                        // which PatternSelectionCallback copies into selectedPattern when it is
                        // given true.
                        selectedModel.value = backgroundPatternModel
                        onResult.invoke(false)
                    }
                }
            }
        )
    }

    fun updateBackgroundPattern(selectedName : String) {
        val categories = patterns.find { it.name == selectedName }?.models ?: return
        patternsFlow.clear()
        categories.forEach {
            // A null decrypt result becomes an empty path for both the CDN folder and the file
            // name.
            val folderPath = FileManager.decrypt(it.encryptedPath)

            val model = BackgroundPatternDraft(BackgroundPatternModel.copyOf(it))
            model.folderPath = (converter.cdnAssetPath(folderPath ?: ""))
            model.filePath = (converter.lastPathSegment(folderPath ?: ""))

            // Each existence check runs on its own coroutine, so a draft is added to patternsFlow
            // with its default isSaved and only changes later, on Main, once its folder has been
            // checked.
            viewModelScope.launch(Dispatchers.Default) {
                val folder = FileManager.getOrCreateFolder(model.folderPath)
                withContext(Dispatchers.Main) {
                    model.isSaved.value = FileManager.fileExists(folder, model.filePath)
                }
            }

            model.progress.value = 0f
            model.categoryName = (selectedName ?: "")

            patternsFlow.add(model)

        }
    }

}
