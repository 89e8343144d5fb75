/*
 * Fills a thumbnail request with a uniform 64×64 frame off the caller's thread: start launches a
 * loader on the IO dispatcher, which builds the bitmap and then marks the request successful.
 */
package thumbs

import app.editor.model.ThumbAttributeModel
import com.draranor.editor.data.enums.LoadingState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Starter class for rendering a black frame.
 */
class BlackFrameStarter(private val request: ThumbAttributeModel) {
    fun start(scope: CoroutineScope) {
        scope.launch(Dispatchers.IO) {
            BlackFrameLoader(request).load()
        }
    }

    /**
     * Worker class for loading and processing black frames.
     */
    private class BlackFrameLoader(private val request: ThumbAttributeModel) {
        fun load() {
            // 4096 entries equal 64 × 64, one packed ARGB int per pixel, matching the size passed
            // to createThumbnail.
            val blackFrame = IntArray(4096) { 0 }
            request.image.value = ThumbnailBitmaps.createThumbnail(blackFrame, 64, 64)
            request.setLoadingState(LoadingState.success)
        }
    }
}
