/*
 * Feeds timeline thumbnails to ThumbAttributeModel requests through a cache-first path with a
 * queued fallback. requestTimelineFrame hands each request that has a file URI to a worker on the
 * IO dispatcher, which delivers a cached frame directly or else queues the request for the
 * executor loop started in init and meanwhile shows the nearest existing frame. pendingRequests
 * and queueLock are shared with that loop: producers add and then notify, and the consumer waits
 * while the queue is empty. The companion's extractPixels and deliverThumbnail are used by both
 * sides to generate, read and publish pixels.
 */
package thumbs

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.editor.model.ThumbAttributeModel
import app.player.jni.PlayerBridge
import app.premium.PremiumActivityBridge
import app.text.render.generateThumbnail
import app.text.render.hasThumbnail
import app.text.render.loadThumbnail
import com.draranor.editor.data.enums.LoadingState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Manager for the thumbnails shown in the timeline.
 */
class TimelineThumbHelper(
    val editorInterface: PremiumActivityBridge
) : ViewModel() {

    /**
     * A concurrent queue lets IO workers add while the executor loop polls, without either holding
     * queueLock.
     */
    val pendingRequests = ConcurrentLinkedQueue<ThumbAttributeModel>()
    /**
     * Used only as the monitor for wait and notify between request workers and the executor loop.
     */
    val queueLock = Object()
    
    init {
        // The executor loop runs in viewModelScope, so clearing this ViewModel cancels it.
        viewModelScope.launch {
            ThumbnailExecutorStarter(this@TimelineThumbHelper).start(this)
        }
    }

    /**
     * Dispatches a request for a timeline thumbnail. Requests without a file URI are ignored.
     */
    fun requestTimelineFrame(request: ThumbAttributeModel) {
        // An empty URI is rejected before any coroutine starts, so such requests never reach the
        // cache lookup or the queue.
        if (request.fileUri == "") {
            return
        }
        viewModelScope.launch {
            RequestTimelineFrameStarter(request, this@TimelineThumbHelper).start(this)
        }
    }

    /**
     * Starter class for requesting a timeline thumbnail.
     */
    private class RequestTimelineFrameStarter(
        private val request: ThumbAttributeModel,
        private val helper: TimelineThumbHelper
    ) {
        fun start(scope: CoroutineScope) {
            scope.launch(Dispatchers.IO) {
                RequestTimelineFrameWorker(request, helper).run()
            }
        }

        /**
         * Worker class for asynchronously fetching or queuing thumbnail background work requests.
         */
        private class RequestTimelineFrameWorker(
            private val request: ThumbAttributeModel,
            private val helper: TimelineThumbHelper
        ) {
            fun run() {
                val time = request.time
                if (hasThumbnail(time, request.fileName, request.dimension)) {
                    val pixels = loadThumbnail(time, request.fileName, request.dimension)
                    deliverThumbnail(request, pixels)
                } else {
                    // Add comes before notify so the woken loop finds the request when it polls.
                    helper.pendingRequests.add(request)
                    synchronized(helper.queueLock) {
                        helper.queueLock.notify()
                    }
                    
                    // A result of -1 is treated as no nearby frame; otherwise that frame is
                    // delivered as a placeholder, and the queued request later publishes the exact
                    // frame over it.
                    val nearestTime = PlayerBridge.wrapper.thumbLoader.getNearestExistingFrameTime(request.time)
                    if (nearestTime != -1L) {
                        val pixels = loadThumbnail(nearestTime, request.fileName, request.dimension)
                        deliverThumbnail(request, pixels)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Synchronously extracts pixels for a given request.
         */
        fun extractPixels(request: ThumbAttributeModel): IntArray? {
            // Loading is set before the possibly slow native generation, so observers see the
            // request in progress while it runs.
            request.setLoadingState(LoadingState.loading)
            val bridge = PlayerBridge
            // Generation is skipped when the frame is already cached; either way the pixels are
            // read back through loadThumbnail, whose result may be null.
            if (!hasThumbnail(request.time, request.fileName, request.dimension)) {
                bridge.generateThumbnail(request.time, request.fileName, request.dimension)
            }
            return loadThumbnail(request.time, request.fileName, request.dimension)
        }

        /**
         * Converts pixels into a bitmap and delivers them to the request's image holder.
         */
        fun deliverThumbnail(request: ThumbAttributeModel, pixels: IntArray?) {
            // Null or empty pixels mark the request failed without touching its image, so a
            // placeholder already shown stays visible.
            if (pixels == null || pixels.isEmpty()) {
                Log.d("TimelineThumbHelper", "No data found for ${request.fileName}.")
                request.setLoadingState(LoadingState.failed)
                return
            }
            val bitmap = ThumbnailBitmaps.createThumbnail(pixels, request.dimension.first, request.dimension.second)
            // The image is set before success, so an observer reacting to the state change finds
            // the new bitmap.
            request.image.value = bitmap
            request.setLoadingState(LoadingState.success)
        }
    }
}
