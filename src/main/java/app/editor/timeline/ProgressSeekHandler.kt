/*
 * Starts a scale-driven scroll from a Float only when isPausedState is false, no file is being
 * dragged and no trim handle is selected. It calls cancelScroll before storing the new onScale job
 * in scrollJob, and it passes the second LazyListState before the first.
 */
package app.editor.timeline

import app.AppSettings
import kotlinx.coroutines.launch
import androidx.compose.foundation.lazy.LazyListState

class ProgressSeekHandler(
    val gesture: TimelineGesture,
    val firstAnimatable: LazyListState,
    val secondAnimatable: LazyListState
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        val floatValue = p1 as Float
        val state = gesture.state
        if (!(gesture.player.isPausedState.value as Boolean) && state.currentFileConfig.value == AppSettings.emptyData && !state.isLeftHandleSelected && !state.isRightHandleSelected) {
            gesture.cancelScroll()
            gesture.scrollJob = gesture.scope.launch { gesture.onScale(floatValue, secondAnimatable, firstAnimatable) }
        }
    }
}
