package controller

import adjustment.StickerDraftModel
import app.editor.controller.PauseCoroutine
import app.editor.controller.PlayCoroutine
import app.editor.controller.RefreshOverlayCoroutine
import app.editor.model.OverlayConfigModel
import com.draranor.editor.data.enums.LoadingState
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * The editor view model's calls into the player and the overlay view, each run through its
 * coroutine class in app.editor.controller.
 */
suspend fun startPlayback(stateListener: (LoadingState) -> Unit) = PlayCoroutine(stateListener)()

suspend fun pausePlayback(stateListener: (LoadingState) -> Unit) = PauseCoroutine(stateListener)()

// The overlay view is a View, so the refresh runs on the main thread.
fun publishOverlays(overlayState: OverlayConfigModel, watermark: StickerDraftModel?) {
    MainScope().launch { RefreshOverlayCoroutine(overlayState, watermark)() }
}
