/*
 * Mirrors the media flow's file config lists into the timeline state's fileConfigList.
 */
package app.editor.timeline

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.ensureActive
import app.editor.flows.MediaFlows
import kotlin.coroutines.coroutineContext

class FileConfigSubscriptionJob(
    private val timeline: Timeline
) {
    /**
     * Pushes every emitted file config list into the timeline state.
     */
    suspend operator fun invoke(): Unit {
        val fileConfigFlow = MediaFlows.mediaFlow
        // collectLatest cancels an unfinished block when a newer list arrives. ensureActive then
        // stops that stale block before it writes.
        fileConfigFlow.collectLatest { files ->
            coroutineContext.ensureActive()

            val state = timeline.state
            state.fileConfigList.value = files
        }
    }
}
