/*
 * Handles a pointer release: it drops the pointer from touchedPointerIds and sets touchStatus from
 * how many remain. It reports a fling when a DRAG ends and re-bases the pinch when fingers stay in
 * ZOOM. onDragEnd fires only while isHolding is still set, which is when a lone finger is lifted
 * within 500 ms without moving.
 */
package app.gesture

import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.unit.Velocity
import com.draranor.editor.data.enums.TouchStatus

class PointerUpHandler(
    val state: GestureState,
    val velocityTracker: VelocityTracker,
    val onFling: Function1<Velocity, Unit>,
    val onPointerUpdate: Function1<PointerInputChange, Unit>,
    val onAllFingersUp: Function1<PointerInputChange, Unit>,
    val onDragEnd: Function1<PointerInputChange, Unit>
) : Function1<PointerInputChange, Unit> {
    override fun invoke(change: PointerInputChange) {
        state.hasMoved = false
        val lastTouchPoints = state.lastTouchPoints
        val transform = state.transform
        val touchedPointerIds = state.touchedPointerIds
        if (state.isHolding) {
            onDragEnd.invoke(change)
        }
        state.isHolding = false
        touchedPointerIds.remove(change.id)
        val size = touchedPointerIds.size
        // With one finger left, the state goes back to DRAG with fresh velocity tracking, so a
        // later fling samples only moves made after this release.
        if (size == 1) {
            state.touchStatus = TouchStatus.DRAG
            velocityTracker.resetTracking()
        } else {
            if (state.touchStatus == TouchStatus.DRAG) {
                // Passing Float.MAX_VALUE on both axes leaves the velocity effectively unclamped.
                onFling.invoke(velocityTracker.calculateVelocity(Velocity(Float.MAX_VALUE, Float.MAX_VALUE)))
                state.touchStatus = TouchStatus.NONE
            } else {
                transform.offsetX = PointVector.distance(lastTouchPoints, touchedPointerIds)
                transform.offsetY = PointVector.angle(lastTouchPoints, touchedPointerIds)
            }
        }
        if (touchedPointerIds.isEmpty()) {
            onAllFingersUp.invoke(change)
            // Once no finger is down, any long-press coroutine that is still pending is cancelled.
            state.longPressJob?.cancel()
            state.longPressJob = null
        }
        onPointerUpdate.invoke(change)
    }
}
