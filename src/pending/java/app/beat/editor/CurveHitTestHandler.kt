/*
 * Handles a tap on the curve: if the tap falls within the drawable width, it is passed to
 * seekByDrag and the curve segment under it is located. Points are in the 0..255 range and are
 * mapped to pixels using the sizes set by CurveGestureHandler, with the point radius as margin.
 */
package app.beat.editor

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlin.jvm.internal.Ref
import kotlin.math.abs

class CurveHitTestHandler(
    val curve: BeatEditorView,
    val pointerEvent: PointerInputScope,
    val sortedPoints: Ref.ObjectRef<List<Offset>>
) : (Offset) -> Unit {

    override fun invoke(offset: Offset) {
        val pointX = curve.pointRadiusDp
        if (offset.x.toInt() - pointX <= curve.duration && offset.x >= pointX) {
            BeatEditorView.seekByDrag(curve, offset, pointerEvent)
            // Find the curve segment under the tap; point coordinates are in the 0..255 range
            val size = sortedPoints.element.size
            var left: Offset? = null
            var right: Offset? = null
            // Scans from the second point for the first whose pixel x passes the tap; a tap right
            // of the last point finds no segment.
            for (i in 1 until size) {
                if (sortedPoints.element[i].x * curve.duration / 255 + pointX > offset.x) {
                    left = sortedPoints.element[i - 1]
                    right = sortedPoints.element[i]
                    break
                }
            }
            if (left != null && right != null) {
                // Pixel y is flipped: y 255 maps to the top margin and y 0 to the height minus the
                // radius.
                val startPoint = Offset(
                    left.x * curve.duration / 255 + pointX,
                    pointerEvent.size.height - left.y * curve.tempStart / 255 - pointX
                )
                val endPoint = Offset(
                    right.x * curve.duration / 255 + pointX,
                    pointerEvent.size.height - right.y * curve.tempStart / 255 - pointX
                )
                val curveY = (offset.x - startPoint.x) * (endPoint.y - startPoint.y) /
                    (endPoint.x - startPoint.x) + startPoint.y
                abs(offset.y - curveY)
                sortedPoints.element.any { abs(it.x / 255 * curve.duration + pointX - offset.x) <= 30.0f }
            }
        }
    }
}
