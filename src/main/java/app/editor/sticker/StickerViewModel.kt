package app.editor.sticker

import adjustment.StickerDraftModel
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.asset.AssetViewModel
import app.background.BaseModel
import app.repository.AssetUrlHolder
import app.repository.NetworkManager
import com.draranor.editor.data.enums.LoadingState
import com.draranor.editor.data.enums.OverlayType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import state.ProjectId
import state.StickerListModel
import java.util.UUID

/**
 * The sticker panel's state, written from its callers (StickerPanel, StickerFetchDataSuspend): the
 * sticker packages from the asset server, the selected package's stickers, and a tapped sticker's
 * download. A downloaded sticker goes to onAddSticker; a failed download shows the retry dialog.
 */
class StickerViewModel(val onAddSticker: (StickerDraftModel) -> Unit) : ViewModel() {
    val assetRepository = NetworkManager()
    val apiConfig = AssetUrlHolder()
    private val downloads = AssetViewModel()

    val stickerList = MutableStateFlow(ArrayList<StickerListModel>())
    val selectedModel = mutableStateOf<StickerListModel?>(null)
    val selectedStickers = MutableStateFlow(ArrayList<StickerDraftModel>())
    val busyState = MutableStateFlow(false)
    val loadingState = MutableStateFlow(LoadingState.unknown)
    val hasFailed = MutableStateFlow(false)
    private var failedSticker: StickerDraftModel? = null

    init {
        loadStickers()
    }

    fun loadStickers() {
        viewModelScope.launch { StickerFetchDataSuspend(this@StickerViewModel).invoke() }
    }

    /** A package's stickers, each a sticker item of its own for the project. */
    fun selectCategory(category: StickerListModel) {
        selectedModel.value = category
        selectedStickers.value = ArrayList(category.entries.map { asset ->
            StickerDraftModel(
                stickerModel = ProjectId(asset.id),
                fileURL = asset.path,
                folderPath = "STICKERS/${category.id}",
                filePath = asset.path.substringAfterLast('/'),
                uuid = UUID.randomUUID().toString()
            )
        })
    }

    /** A sticker still downloading ignores the tap. */
    fun onStickerClicked(index: Int) {
        val sticker = selectedStickers.value[index]
        if (sticker.progress.value == 0f) fetchStickerAsset(sticker)
    }

    fun fetchStickerAsset(sticker: StickerDraftModel) {
        busyState.value = true
        val asset = object : BaseModel() {
            override fun describe() = sticker.fileURL
        }
        downloads.downloadAsset(asset, sticker.folderPath, sticker.filePath, true,
            progressListener = { value -> viewModelScope.launch(Dispatchers.Main) { sticker.progress.value = value } },
            onAssetDownloadCompleted = { path ->
                viewModelScope.launch(Dispatchers.Main) {
                    busyState.value = false
                    sticker.progress.value = 0f
                    if (path != null) {
                        sticker.isSaved.value = true
                        onAddSticker((sticker.copy() as StickerDraftModel).also { it.uuid = UUID.randomUUID().toString() })
                    } else {
                        failedSticker = sticker
                        hasFailed.value = true
                    }
                }
            }
        )
    }

    fun retryDownload() {
        hasFailed.value = false
        failedSticker?.let { fetchStickerAsset(it) }
    }

    fun dismissDialog() {
        hasFailed.value = false
    }

    /** An image file (or its path) is a static sticker; anything else is shown as its text. */
    fun overlayTypeOf(name: String): OverlayType =
        if (name.contains('/') || name.substringAfterLast('.', "").lowercase() in imageExtensions) OverlayType.STATIC_STICKER else OverlayType.TEXT

    private val imageExtensions = setOf("png", "jpg", "jpeg", "webp", "gif", "svg", "bmp")
}
