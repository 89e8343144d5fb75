/*
 * Records a pointer press in the shared GestureState and advances touchStatus. The first press
 * moves it to DRAG and schedules a long-press check; a second press moves it to ZOOM and stores
 * the pinch baseline distance and angle. onPointerChange runs last, after the state is updated.
 */
package app.gesture

import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.util.VelocityTracker
import com.draranor.editor.data.enums.TouchStatus
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PointerDownHandler(
    val state: GestureState,
    val velocityTracker: VelocityTracker,
    val onPointerChange: Function1<PointerInputChange, Unit>,
    val onFirstPointerDown: Function1<PointerInputChange, Unit>,
    val onLongPress: Function1<PointerInputChange, Unit>
) : Function1<PointerInputChange, Unit> {
    override fun invoke(change: PointerInputChange) {
        val id = change.id
        val firstPosition = change.position
        state.lastPosition = firstPosition
        val transform = state.transform
        val lastTouchPoints = state.lastTouchPoints
        // Fling velocity is measured only from the newest press onward.
        velocityTracker.resetTracking()
        val touchedPointerIds = state.touchedPointerIds
        if (touchedPointerIds.isEmpty()) {
            onFirstPointerDown.invoke(change)
            state.isHolding = true
            state.longPressJob = state.scope.launch {
                delay(500L)
                // Long press only if the pointer is still held and has not moved
                if (state.isHolding && !state.hasMoved) {
                    onLongPress.invoke(change)
                }
                state.isHolding = false
            }
        } else {
            // A further finger clears isHolding, so the pending check skips onLongPress and the up
            // handler skips onDragEnd.
            state.isHolding = false
        }
        // The new pointer must be stored before the baseline below is taken, because that baseline
        // measures all touched pointers.
        lastTouchPoints.put(id, firstPosition)
        touchedPointerIds.add(id)
        val touchStatus = state.touchStatus
        // A third press leaves ZOOM and its baseline unchanged.
        if (touchStatus == TouchStatus.NONE) {
            state.touchStatus = TouchStatus.DRAG
        } else if (touchStatus == TouchStatus.DRAG) {
            state.touchStatus = TouchStatus.ZOOM
            transform.offsetX = PointVector.distance(lastTouchPoints, touchedPointerIds)
            transform.offsetY = PointVector.angle(lastTouchPoints, touchedPointerIds)
        }
        onPointerChange.invoke(change)
    }
}
