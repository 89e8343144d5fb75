/*
 * Copies each emitted timeline item list into featureTimelineList, leaving out items whose style
 * scope is LOCAL_SINGULAR, then recomputes the track count.
 */
package app.editor.timeline

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.ensureActive
import com.draranor.editor.data.enums.ScopeType
import app.editor.flows.MediaFlows
import kotlin.coroutines.coroutineContext

class TimelineListSubscriptionJob(
    private val timeline: Timeline
) {
    /**
     * Keeps the non-local timeline items of every emitted list and refreshes the track count.
     */
    suspend operator fun invoke(): Unit {
        val timelineListFlow = MediaFlows.stickerListFlow
        timelineListFlow.collectLatest { timelineList ->
            coroutineContext.ensureActive()
            val state = timeline.state
            // A null list is stored as empty.
            state.featureTimelineList.value = timelineList.orEmpty().filter {
                it.getStyle().scopeType != ScopeType.LOCAL_SINGULAR
            }
            // This runs after the list is stored, so the count uses the new items.
            state.updateMaxTrackIndex()
        }
    }
}
