package app.editor.timeline

import app.AppSettings
import app.state.AnimatableState

class ProgressSeekHandler(
    val gesture: TimelineGesture,
    val firstAnimatable: AnimatableState,
    val secondAnimatable: AnimatableState
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        val floatValue = p1 as Float
        val state = gesture.state
        // A scroll starts only while playing, with no file being dragged and neither trim handle
        // held.
        if (!(gesture.player.isPausedState.value as Boolean) && state.currentFileConfig.value == AppSettings.emptyData && !state.isLeftHandleSelected && !state.isRightHandleSelected) {
            // Cancelling first keeps a single scroll job alive, because the new job replaces
            // scrollJob.
            gesture.cancelScroll()
            gesture.scrollJob = d3.e_2.d(
                gesture.scope,
                null,
                null,
                OnScaleContinuation(gesture, floatValue, secondAnimatable, firstAnimatable, null),
                3
            )
        }
    }
}
