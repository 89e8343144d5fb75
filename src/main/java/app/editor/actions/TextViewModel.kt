package app.editor.actions

import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.asset.AssetViewModel
import app.editor.text.FontModel
import app.factories.StyleTextModel
import app.repository.AssetUrlHolder
import app.storage.FileManager
import app.state.StateUtils
import com.draranor.editor.data.enums.LoadingState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * The text editor's font and style lists (TextEditorView builds one). Written from its callers:
 * FetchDataCoroutine and FetchStyleTextData fill the lists from the asset server when it starts,
 * ApplyFontAction and ApplyStyleTextState mark which entries are already on disk.
 */
class TextViewModel : ViewModel() {
    val fontDownloadManager = AssetViewModel()
    val textStateHolder = AssetUrlHolder()
    val fileManager = FileManager

    var fontList = SnapshotStateList<FontModel>()
    var styleList = SnapshotStateList<StyleTextModel>()
    val fontsLoadingState = MutableLiveData(LoadingState.unknown)
    /** Set when TextEditorView shows a newly selected text, so its input field takes that text once. */
    val isTextLoading = StateUtils.createState(false)
    /** FontPickerPanel's retry dialog: shown when the font list failed to load. */
    val errorVisible = MutableStateFlow(false)
    val stylesLoadingState = MutableLiveData(LoadingState.unknown)

    init {
        viewModelScope.launch { FetchDataCoroutine(this@TextViewModel).run() }
        viewModelScope.launch { FetchStyleTextData(this@TextViewModel).run() }
    }

    fun downloadFonts() {
        fontList.forEach { font -> viewModelScope.launch { ApplyFontAction(this@TextViewModel, font).run() } }
    }

    /** Where the font's file goes (the CDN path under the files folder) and whether it is there. */
    suspend fun prepareFontData(font: FontModel) {
        val asset = fileManager.decrypt(font.fontModel.asset) ?: ""
        font.folderPath = textStateHolder.cdnAssetPath(asset)
        font.filePath = textStateHolder.lastPathSegment(asset)
        font.isSaved.value = fileManager.fileExists(fileManager.getOrCreateFolder(font.folderPath), font.filePath)
    }

    fun initStyleText() {
        styleList.forEach { style -> viewModelScope.launch { ApplyStyleTextState(this@TextViewModel, style).run() } }
    }

    /** The retry dialog's retry: both lists are fetched again. */
    fun retry() {
        hideError()
        viewModelScope.launch { FetchDataCoroutine(this@TextViewModel).run() }
        viewModelScope.launch { FetchStyleTextData(this@TextViewModel).run() }
    }

    fun hideError() {
        errorVisible.value = false
    }

    /** Downloads a style's files (an archive) into its folder; callback runs on Main once they are there. */
    fun downloadStyle(styleTextModel: StyleTextModel, callback: () -> Unit) =
        download(styleTextModel, styleTextModel.folderPath, styleTextModel.filePath, true,
            styleTextModel.progress, styleTextModel.isSaved, callback)

    /** Downloads a font's file; callback runs on Main once it is there. */
    fun selectFont(font: FontModel, callback: () -> Unit) =
        download(font.fontModel, font.folderPath, font.filePath, false, font.progress, font.isSaved, callback)

    private fun download(
        item: app.background.BaseModel, folderPath: String, filePath: String, unzip: Boolean,
        progress: app.state.StateHolder<Float>, isSaved: app.state.StateHolder<Boolean>, callback: () -> Unit
    ) {
        fontDownloadManager.downloadAsset(item, folderPath, filePath, unzip,
            progressListener = { value -> viewModelScope.launch(Dispatchers.Main) { progress.value = value } },
            onAssetDownloadCompleted = { path ->
                viewModelScope.launch(Dispatchers.Main) {
                    progress.value = 0f
                    if (path != null) {
                        isSaved.value = true
                        callback()
                    }
                }
            }
        )
    }
}
