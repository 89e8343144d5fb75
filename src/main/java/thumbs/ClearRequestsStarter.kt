package thumbs

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Starter class for clearing pending requests.
 */
class ClearRequestsStarter(private val helper: TimelineThumbHelper) {
    fun start(scope: CoroutineScope) {
        scope.launch(Dispatchers.IO) {
            ClearRequestsWorker(helper).run()
        }
    }

    /**
     * Worker class for clearing the pending requests queue.
     */
    private class ClearRequestsWorker(private val helper: TimelineThumbHelper) {
        fun run() {
            // This drops only requests still queued. A request the executor has already polled
            // still completes.
            helper.pendingRequests.clear()
        }
    }
}
