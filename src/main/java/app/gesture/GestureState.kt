/*
 * Holds the mutable state that the down, move and up pointer handlers share, and builds the
 * pointer-input modifier that wires the caller's callbacks into them. The flags track a possible
 * long press, the collections hold per-pointer positions, and touchStatus moves between NONE, DRAG
 * and ZOOM as fingers come and go.
 */
package app.gesture

import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerId
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.Velocity
import com.draranor.editor.data.enums.TouchStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

class GestureState {
    var isHolding = false
    var hasMoved = false
    var longPressJob: Job? = null
    /**
     * offsetX keeps the last pinch distance and offsetY the last pinch angle; the move handler
     * divides each new distance by offsetX.
     */
    val transform = PointVector().also { it.offsetX = 1.0f }
    /**
     * Holds the last change per raw pointer id, which GestureInputHandler reads to choose between
     * down, move and up.
     */
    val pointerEvents = LinkedHashMap<Long, PointerInputChange>()
    val lastTouchPoints = LinkedHashMap<PointerId, Offset>()
    val touchedPointerIds = LinkedHashSet<PointerId>()
    var touchStatus = TouchStatus.NONE
    var lastPosition = Offset(0.0f, 0.0f)
    /**
     * SupervisorJob keeps a failing long-press coroutine from cancelling the scope for later ones.
     */
    val scope = CoroutineScope(Dispatchers.Main.immediate + SupervisorJob())

    companion object {
        // Bits of mask select the default for the matching optional callback
        @JvmStatic
        fun detectGestures(
            state: GestureState,
            onPointerDown: Function1<PointerInputChange, Unit>?,
            onDrag: Function2<Offset, Offset, Unit>,
            onFling: Function1<Velocity, Unit>?,
            onScale: Function1<Float, Unit>,
            onRotation: Function1<Float, Unit>?,
            onAllFingersUp: Function1<PointerInputChange, Unit>,
            onFirstPointerDownEvent: Function1<PointerInputChange, Unit>?,
            onPointerHold: Function1<PointerInputChange, Unit>?,
            onDragEnd: Function1<PointerInputChange, Unit>?,
            mask: Int
        ): Modifier {
            // A set bit swaps in a no-op even when a callback was given, so mask 0x108 drops both
            // the fling and the hold callback. onPointerUpdate is always a no-op here.
            return Modifier.pointerInput(
                Unit, GestureInputHandler(
                    state,
                    if ((mask and 1) == 0 && onPointerDown != null) onPointerDown else BehindDrawHandler(0),
                    if ((mask and 0x80) == 0 && onFirstPointerDownEvent != null) onFirstPointerDownEvent else ({ }),
                    if ((mask and 0x100) == 0 && onPointerHold != null) onPointerHold else ({ }),
                    onDrag,
                    onScale,
                    if ((mask and 0x20) == 0 && onRotation != null) onRotation else ({ }),
                    if ((mask and 8) == 0 && onFling != null) onFling else ({ }),
                    { },
                    onAllFingersUp,
                    if ((mask and 0x200) == 0 && onDragEnd != null) onDragEnd else ({ })
                )
            )
        }
    }
}
