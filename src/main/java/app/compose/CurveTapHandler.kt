/*
 * Installs tap detection on the curve canvas and passes each tap to CurvePointInserter, which may
 * add a control point. The plotting area is the pointer area less 160 px across and 120 px down,
 * the same size CurveDragHandler computes.
 */
package app.compose

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

class CurveTapHandler(
    private val tapPoints: MutableList<Offset>,
    private val selectedHandleIdx: IntArray,
    private val onPointsChanged: (List<Offset>, Int) -> Unit
) : PointerInputEventHandler {

    override suspend fun PointerInputScope.invoke() {
        // drawing area without the canvas margins
        val width = size.width - 160
        val height = size.height - 120
        detectTapGestures(
            onTap = CurvePointInserter(
                width,
                height,
                this,
                onPointsChanged,
                selectedHandleIdx,
                tapPoints
            )
        )
    }
}
