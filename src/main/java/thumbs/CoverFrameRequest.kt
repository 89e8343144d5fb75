/*
 * Loads the cover thumbnail of a file on the IO dispatcher and publishes it to the request. The
 * loader asks the native side whether a thumbnail is cached, and if not generates the config and
 * the frame at time zero before reading frame zero back and converting it with ThumbnailBitmaps.
 * When no pixels come back it logs and returns, leaving the request's state and image untouched.
 */
package thumbs

import android.util.Log
import app.editor.model.ThumbAttributeModel
import app.player.jni.PlayerBridge
import app.text.render.generateThumbnail
import app.text.render.generateThumbnailWithConfig
import app.text.render.hasThumbnail
import app.text.render.loadThumbnail
import com.draranor.editor.data.enums.LoadingState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Starter class for requesting a cover frame.
 */
class CoverFrameRequest(
    private val request: ThumbAttributeModel,
    private val path: String
) {
    fun start(scope: CoroutineScope) {
        scope.launch(Dispatchers.IO) {
            CoverFrameLoader(request, path).load()
        }
    }

    /**
     * Worker class for loading and processing cover frames.
     */
    private class CoverFrameLoader(
        private val request: ThumbAttributeModel,
        private val path: String
    ) {
        fun load() {
            val timestamp = 0L
            val fileKey = request.fileName
            val bridge = PlayerBridge

            // Generation runs only when nothing is cached; the config is built from the file path
            // first, then the frame at time 0 is generated at the request's dimension.
            if (!hasThumbnail(request.time, fileKey, request.dimension)) {
                bridge.generateThumbnailWithConfig(request.fileName, path)
                bridge.generateThumbnail(0L, fileKey, request.dimension)
            }

            val dataFrame = loadThumbnail(timestamp, fileKey, request.dimension)
            val targetWidth = request.dimension.first
            val targetHeight = request.dimension.second

            // Null and empty arrays are both treated as missing, so createThumbnail is never given
            // an empty buffer here.
            if (dataFrame == null || dataFrame.isEmpty()) {
                Log.d("ThumbnailHelper", "requestCoverFrame: COVER_THUMB: No data found for $fileKey.")
                return
            }

            request.setLoadingState(LoadingState.success)
            request.image.value = ThumbnailBitmaps.createThumbnail(dataFrame, targetWidth, targetHeight)
        }
    }
}
