/*
 * Runs the background consumer of TimelineThumbHelper's pending-request queue. The worker blocks
 * on the helper's queueLock while the queue is empty, and producers add a request and then notify
 * that lock to wake it. Each polled request gets a thumbnail config generated when the loader
 * lacks one, then its pixels extracted and delivered, and any exception marks it failed. The loop
 * pauses 10 ms per turn and ends once the launching scope is no longer active.
 */
package thumbs

import android.util.Log
import app.player.jni.PlayerBridge
import app.storage.FileManager
import app.text.render.generateThumbnailWithConfig
import com.draranor.editor.data.enums.LoadingState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runInterruptible

/**
 * Starter class for processing the thumbnail executor loop.
 */
class ThumbnailExecutorStarter(private val helper: TimelineThumbHelper) {
    fun start(scope: CoroutineScope) {
        scope.launch(Dispatchers.IO) {
            ThumbnailExecutorWorker(helper).run(this)
        }
    }

    /**
     * Worker class for processing the thumbnail background queue.
     */
    private class ThumbnailExecutorWorker(private val helper: TimelineThumbHelper) {
        suspend fun run(scope: CoroutineScope) {
            if (!scope.isActive) return
            delay(10)
            while (scope.isActive) {
                // runInterruptible turns coroutine cancellation into a thread interrupt, so a
                // cancelled scope breaks out of wait() instead of leaving the thread blocked.
                runInterruptible {
                    synchronized(helper.queueLock) {
                        // The empty check and wait happen under the same lock the producer takes
                        // to notify, so a notify sent after the check cannot arrive before wait
                        // starts.
                        if (helper.pendingRequests.isEmpty()) {
                            helper.queueLock.wait()
                        }
                    }
                }

                // poll returns null when the queue is still empty after waking, and the let block
                // is then skipped.
                helper.pendingRequests.poll()?.let { request ->
                    try {
                        val bridge = PlayerBridge
                        if (!PlayerBridge.wrapper.thumbLoader.isThumbConfigAvailable(request.fileName)) {
                            // A null context makes the !! throw, which the catch below turns into
                            // a failed state.
                            val path = FileManager.getVideoPath(helper.editorInterface.getContext()!!, request.fileUri)
                            bridge.generateThumbnailWithConfig(request.fileName, path)
                        }
                        val pixels = TimelineThumbHelper.extractPixels(request)
                        TimelineThumbHelper.deliverThumbnail(request, pixels)
                    } catch (e: Exception) {
                        Log.d("TimelineThumbHelper", "Error processing thumbnail: ${e.message}")
                        request.setLoadingState(LoadingState.failed)
                    }
                }
                
                // Checked again before sleeping so a cancelled scope exits without another pass.
                if (!scope.isActive) return
                delay(10)
            }
        }
    }
}
