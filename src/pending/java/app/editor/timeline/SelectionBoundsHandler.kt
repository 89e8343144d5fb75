/*
 * Serves two kinds. Kind 0 handles a selection tap and is gated by the shared SyncState busy flag,
 * so a tap that arrives while the flag is set does nothing. Any other kind builds a rectangle from
 * manager's two handle positions and line tops. It then maps that rectangle through
 * layoutCoordinates into coordinates, falling back to x0.d_2.e when a needed piece is absent.
 */
package app.editor.timeline

import android.os.Handler
import android.os.Looper
import app.util.HandlerUtils
import com.draranor.editor.data.enums.CursorSelectionState
import app.storage.SyncState

class SelectionBoundsHandler(
    val target: Any,
    val kind: Int
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        if (kind == 0) {
            val gesture = target as TimelineGesture
            val pointer = p1 as L0.w_2
            // Check and set share one synchronized block on SyncState.lock, so two callers cannot
            // both see busy as false; this method never clears busy itself.
            val acquired = synchronized(SyncState.lock) {
                if (SyncState.busy) {
                    false
                } else {
                    SyncState.busy = true
                    true
                }
            }
            if (acquired) {
                val state = gesture.state
                // Because the pause check sits inside the acquired branch, busy is taken and the
                // delayed post is made even when isPausedState is true.
                if (!(gesture.player.isPausedState.value as Boolean)) {
                    // Handle flags and cursor state are cleared before selectFeatureAt runs, so
                    // the new selection starts with no handle chosen.
                    state.isLeftHandleSelected = false
                    state.isRightHandleSelected = false
                    state.cursorSelectionState.value = CursorSelectionState.NONE
                    state.selectFeatureAt(pointer.c, true)
                    state.publishSelectedItem()
                }
                HandlerUtils.postDelayed(Handler(Looper.getMainLooper()), 250L)
            }
            return Unit
        } else {
            val manager = target as Y.G0_2
            val coordinates = p1 as P0.o_2
            // Rectangle spanning both selection handles
            val bounds: x0.d_2
            var fieldState = manager.d
            if (fieldState != null) {
                // A fieldState whose p is true is treated like an absent one.
                if (fieldState.p) {
                    fieldState = null
                }
                if (fieldState != null) {
                    val offsetMapping = manager.b
                    val selection = manager.m().b
                    // The selection value holds the start in its high 32 bits and the end in its
                    // low 32 bits, and each half goes through manager.b.b.
                    val startOffset = offsetMapping.b((selection shr 32).toInt())
                    val endOffset = manager.b.b((manager.m().b and 0xffffffffL).toInt())
                    // A handle position defaults to 0L, which is x and y of 0, when any link in
                    // the chain is null.
                    val startHandle = manager.d?.c()?.W(manager.k(true)) ?: 0L
                    val endHandle = manager.d?.c()?.W(manager.k(false)) ?: 0L
                    val startCoordinates = manager.d?.c()
                    val startTop = if (startCoordinates != null) {
                        val layoutResult = fieldState.d()
                        val lineTop = if (layoutResult != null) layoutResult.a.c(startOffset).b else 0.0f
                        // The line top is packed as the low half with an x of 0 and passed through
                        // W, and only the low 32 bits of the result are kept as a float.
                        Float.fromBits((startCoordinates.W((0.0f.toRawBits().toLong() shl 32) or (lineTop.toRawBits().toLong() and 0xffffffffL)) and 0xffffffffL).toInt())
                    } else {
                        0.0f
                    }
                    val endCoordinates = manager.d?.c()
                    val endTop = if (endCoordinates != null) {
                        val layoutResult = fieldState.d()
                        val lineTop = if (layoutResult != null) layoutResult.a.c(endOffset).b else 0.0f
                        Float.fromBits((endCoordinates.W((lineTop.toRawBits().toLong() and 0xffffffffL) or (0.0f.toRawBits().toLong() shl 32)) and 0xffffffffL).toInt())
                    } else {
                        0.0f
                    }
                    // Left and right are the smaller and larger handle x, and top is the smaller
                    // line top. The bottom is the larger handle y plus 25 times the density from
                    // fieldState.a.g. Example: handle ys of 100 and 140 at density 2 give a bottom
                    // of 190.
                    val min = Math.min(Float.fromBits((startHandle shr 32).toInt()), Float.fromBits((endHandle shr 32).toInt()))
                    val max = Math.max(Float.fromBits((startHandle shr 32).toInt()), Float.fromBits((endHandle shr 32).toInt()))
                    val min1 = Math.min(startTop, endTop)
                    val max1 = Math.max(Float.fromBits((startHandle and 0xffffffffL).toInt()), Float.fromBits((endHandle and 0xffffffffL).toInt()))
                    val bottom = fieldState.a.g.density * 25 + max1
                    bounds = x0.d_2(min, min1, max, bottom)
                } else {
                    bounds = x0.d_2.e
                }
            } else {
                bounds = x0.d_2.e
            }
            val layoutCoordinates = manager.d?.c()
            if (layoutCoordinates == null) {
                F.d_2.d("Required value was null.")
            }
            // The rectangle is mapped only when both b() calls return true. Its top-left goes
            // through f0 with the position from D3.j_2.d, and the result is then combined with
            // bounds.c().
            val result = if (layoutCoordinates.b() && coordinates.b()) {
                val topLeft = bounds.d()
                val position = D3.j_2.d(layoutCoordinates)
                X5.a_2.a(coordinates.f0(position, topLeft), bounds.c())
            } else {
                x0.d_2.e
            }
            return result
        }
    }
}
