/*
 * On a tap, finds the segment between consecutive points that spans the tap's x and interpolates
 * the curve's height there in canvas pixels. If the tap is within 30 px of that line and more than
 * 30 px horizontally from every point, it converts the tap back to 0..255 values and adds it as a
 * point. The list is re-sorted by x in place, and the new index is stored in selectedHandleIdx and
 * reported through onPointsChanged. Canvas x is value * width / 255 + 100, and canvas y is
 * measured up from the bottom with a 100 px offset.
 */
package app.compose

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlin.math.abs

/**
 * Inserts a new control point where a tap lands close to the curve and away from existing points.
 */
class CurvePointInserter(
    private val width: Int,
    private val height: Int,
    private val scope: PointerInputScope,
    private val onPointsChanged: (List<Offset>, Int) -> Unit,
    private val selectedHandleIdx: IntArray,
    private val tapPoints: MutableList<Offset>
) : (Offset) -> Unit {

    override operator fun invoke(tapOffset: Offset) {
        val (tapX, tapY) = tapOffset
        if (tapX.toInt() - 100 < width && tapX > 100f) {
            var older: Offset? = null
            var newer: Offset? = null
            // Relies on tapPoints being sorted by x: the first point right of the tap and its
            // predecessor bound the segment. A tap right of the last point finds no segment, and
            // fewer than two points never form one, so nothing is inserted.
            for (i in 1 until tapPoints.size) {
                if (tapPoints[i].x * width / 255 + 100 > tapX) {
                    older = tapPoints[i - 1]
                    newer = tapPoints[i]
                    break
                }
            }
            if (older != null && newer != null) {
                // segment around the tap in canvas coordinates
                val start = Offset(
                    older.x * width / 255 + 100,
                    scope.size.height - older.y * height / 255 - 100
                )
                val end = Offset(
                    newer.x * width / 255 + 100,
                    scope.size.height - newer.y * height / 255 - 100
                )
                // Straight-line interpolation: with start (100, 500), end (300, 300) and tapX 200,
                // curveY is 100 * -200 / 200 + 500 = 400.
                val curveY = (tapX - start.x) * (end.y - start.y) / (end.x - start.x) + start.y
                val farFromPoints = tapPoints.all { abs(it.x / 255 * width + 100 - tapX) > 30f }
                if (abs(tapY - curveY) <= 30f && farFromPoints) {
                    val newPt = Offset(
                        ((tapX - 100) * 255 / width).coerceIn(0f, 255f),
                        ((scope.size.height - tapY - 100) * 255 / height).coerceIn(0f, 255f)
                    )
                    // Sorting keeps the x order that the segment search here and in
                    // NearestPointSelector depends on.
                    val sorted = (tapPoints + newPt).sortedBy { it.x }.toMutableList()
                    tapPoints.clear()
                    tapPoints.addAll(sorted)
                    val newIdx = sorted.indexOf(newPt)
                    selectedHandleIdx[0] = newIdx
                    onPointsChanged(sorted, newIdx)
                }
            }
        }
    }
}
