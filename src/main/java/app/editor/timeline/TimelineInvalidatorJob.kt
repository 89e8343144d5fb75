/*
 * Keeps two lazy lists in step with playback. Each call checks the observed time once; it does not
 * loop, so the caller has to invoke it again for each change.
 */
package app.editor.timeline

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TimelineInvalidatorJob(
    private val timeline: Timeline,
    private val scope: CoroutineScope,
    private val timeState: State<Long>,
    private val first: LazyListState,
    private val second: LazyListState
) {
    /**
     * Scrolls both lists to the current player position whenever the observed time changed.
     */
    suspend operator fun invoke(): Unit {
            val localTime = timeState.value
            val state = timeline.state
            // Nothing happens until the observed time differs from the last handled time.
            if (localTime != state.lastPlaybackTime) {
                state.zoomLevelState.value = state.currentPlayerTime.value

                // Each result is an (item index, scroll offset) pair for scrollToItem.
                val frameInfo = state.computeFramePosition(state.zoomLevelState.value)
                val positionInfo = state.computeItemPositionAt(state.zoomLevelState.value)
                // The scrolls are launched in scope, so invoke returns at once. Inside the launch,
                // first scrolls before second.
                scope.launch {
                    first.scrollToItem(
                        frameInfo.first,
                        frameInfo.second
                    )
                    second.scrollToItem(
                        positionInfo.first,
                        positionInfo.second
                    )
                }
                // The time is recorded before the launched scrolls finish.
                state.lastPlaybackTime = timeState.value
            }
    }
}
