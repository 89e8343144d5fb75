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
import com.draranor.editor.data.enums.LoadingState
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
}
