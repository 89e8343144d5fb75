package app.editor.timeline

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
        ke.k.e(
            fileConfigFlow
        ) { files ->
            f0.g_2.r(coroutineContext)

            val state = timeline.state
            // Each emission replaces the whole list, so an empty one clears it.
            state.fileConfigList.value = files
        }
    }
}
