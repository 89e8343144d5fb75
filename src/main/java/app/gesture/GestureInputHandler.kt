/*
 * Turns raw Compose pointer events into gesture callbacks. It keeps the previous change for each
 * pointer id in the shared GestureState and routes each new change to a down, move or up handler.
 * All three handlers share one VelocityTracker and the same state, so a press, its moves and its
 * release see each other's bookkeeping. One run of the loop covers one gesture, from the first
 * press until no pointer is pressed.
 */
package app.gesture

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.unit.Velocity

class GestureInputHandler(
    val state: GestureState,
    val onPointerDown: Function1<PointerInputChange, Unit>,
    val onFirstPointerDownEvent: Function1<PointerInputChange, Unit>,
    val onPointerHold: Function1<PointerInputChange, Unit>,
    val onDrag: Function2<Offset, Offset, Unit>,
    val onScale: Function1<Float, Unit>,
    val onRotation: Function1<Float, Unit>,
    val onFling: Function1<Velocity, Unit>,
    val onPointerUpdate: Function1<PointerInputChange, Unit>,
    val onAllFingersUp: Function1<PointerInputChange, Unit>,
    val onDragEnd: Function1<PointerInputChange, Unit>
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        val velocityTracker = VelocityTracker()
        // These are built once per pointer-input session, so the tracker outlives single gestures;
        // the down and up handlers reset it themselves.
        val down = PointerDownHandler(state, velocityTracker, onPointerDown, onFirstPointerDownEvent, onPointerHold)
        val move = PointerMoveHandler(state, velocityTracker, onDrag, onScale, onRotation)
        val up = PointerUpHandler(state, velocityTracker, onFling, onPointerUpdate, onAllFingersUp, onDragEnd)

        awaitEachGesture {
            while (true) {
                val pointerEvent = awaitPointerEvent(PointerEventPass.Main)
                val pointerEvents = state.pointerEvents
                for (pointerInputChange in pointerEvent.changes) {
                    val pointerState = pointerEvents.get(pointerInputChange.id.value)
                    val pressed = pointerInputChange.pressed
                    if (pointerState != null) {
                        val wasPressed = pointerState.pressed
                        // A change that neither moves nor toggles the pressed flag is ignored, and
                        // a released pointer whose position changes reaches no handler.
                        if (pointerState.position != pointerInputChange.position || wasPressed != pressed) {
                            if (pressed && !wasPressed) {
                                down.invoke(pointerInputChange)
                            } else if (pressed) {
                                move.invoke(pointerInputChange)
                            } else if (!pressed && wasPressed) {
                                up.invoke(pointerInputChange)
                            }
                        }
                    } else if (pressed) {
                        // A pressed pointer with no stored change is new, so it counts as a down.
                        down.invoke(pointerInputChange)
                    }
                    pointerInputChange.consume()
                    pointerEvents.put(pointerInputChange.id.value, pointerInputChange)
                }
                // Once every change in an event is unpressed, the stored changes are cleared, so
                // the next gesture starts with all pointers unknown.
                if (!pointerEvent.changes.none { it.pressed }) continue
                pointerEvents.clear()
                return@awaitEachGesture
            }
        }
    }

}
