/*
 * Wires drag gestures on the curve canvas: at drag start NearestPointSelector picks the nearest
 * control point or inserts one, and each later move goes to CurvePointUpdater, which shifts that
 * point. Both share the same tapPoints list and the one-slot selectedHandleIdx array, so the index
 * chosen at drag start is the one every move reads.
 */
package app.compose

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

class CurveDragHandler(
    private val tapPoints: MutableList<Offset>,
    private val selectedHandleIdx: IntArray,
    private val onPointsChanged: (List<Offset>, Int) -> Unit
) : PointerInputEventHandler {

    override suspend fun PointerInputScope.invoke() {
        // Plotting-area size used to map 0..255 point values to pixels; it matches what
        // CurveTapHandler computes, so taps and drags use the same mapping.
        val width = size.width - 160
        val height = size.height - 120
        detectDragGestures(
            /*
             * 1) find the nearest control-point to the DOWN position
             */
            onDragStart = NearestPointSelector(
                width,
                height,
                this,
                onPointsChanged,
                selectedHandleIdx,
                tapPoints
            ),
            onDragEnd = {},
            /*
             * 2) every pointer MOVE changes the value
             */
            onDrag = CurvePointUpdater(
                selectedHandleIdx,
                tapPoints,
                width,
                height,
                onPointsChanged
            )
        )
    }
}
