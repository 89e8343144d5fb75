/*
 * Picks the point to drag when a drag starts and passes the touch to seekByDrag. Points in 0..255
 * units are converted to pixels with the curve's drawable width and height plus the radius margin,
 * and the chosen index is written into nearestIndex, the same holder CurveChangeHandler reads
 * while dragging.
 */
package app.beat.editor

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlin.jvm.internal.Ref
import kotlin.math.abs

class CurveNearestPointFinder(
    val curve: BeatEditorView,
    val pointerEvent: PointerInputScope,
    val sortedPoints: Ref.ObjectRef<List<Offset>>,
    val nearestIndex: Ref.IntRef
) : (Offset) -> Unit {

    override fun invoke(offset: Offset) {
        val pointX = curve.pointRadiusDp
        // The seek only happens inside the drawable width, but the selection below runs for any
        // touch.
        if (offset.x.toInt() - pointX <= curve.duration && offset.x >= pointX) {
            BeatEditorView.seekByDrag(curve, offset, pointerEvent)
        }
        // Select the closest point within 60 px of the touch, or none (-1)
        var idx = -1
        var minDist = 60.0f
        sortedPoints.element.forEachIndexed { index, point ->
            val pt = Offset(
                point.x / 255.0f * curve.duration + pointX,
                pointerEvent.size.height - point.y / 255.0f * curve.tempStart - pointX
            )
            val dist = (pt - offset).getDistance()
            // Strict comparison keeps the earlier point on a tie; with distances 20 and 45 px the
            // 20 px point wins, and nothing within 60 px leaves -1, so the drag scrolls instead.
            if (dist < minDist) {
                minDist = dist
                idx = index
            }
        }
        nearestIndex.element = idx

        sortedPoints.element.any { abs(it.x / 255 * curve.duration + pointX - offset.x) <= 30.0f }

        val size = sortedPoints.element.size
        var left: Offset? = null
        var right: Offset? = null
        for (i in 1 until size) {
            if (sortedPoints.element[i].x * curve.duration / 255 + pointX > offset.x) {
                left = sortedPoints.element[i - 1]
                right = sortedPoints.element[i]
                break
            }
        }
        if (left != null && right != null) {
            val start = Offset(
                left.x * curve.duration / 255 + pointX,
                pointerEvent.size.height - left.y * curve.tempStart / 255 - pointX
            )
            val end = Offset(
                right.x * curve.duration / 255 + pointX,
                pointerEvent.size.height - right.y * curve.tempStart / 255 - pointX
            )
            val curveY = (offset.x - start.x) / (end.x - start.x) * (end.y - start.y) + start.y
            abs(offset.y - curveY)
        }
    }
}
