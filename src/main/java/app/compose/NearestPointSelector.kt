/*
 * On drag start, scans every point for the one closest to the touch in canvas pixels, within 60
 * px, and stores its index or -1 in selectedHandleIdx. If no point is that close, it checks that
 * the touch is within 60 px vertically of the segment spanning its x and more than 30 px
 * horizontally from every point. In that case it inserts a new point, re-sorts the list by x and
 * selects the new point. CurvePointUpdater then moves whatever index is left here for the rest of
 * the drag.
 */
package app.compose

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlin.math.abs

/**
 * Selects the control point nearest to the drag start, or inserts a new one on the curve.
 */
class NearestPointSelector(
    private val displayWidth: Int,
    private val displayHeight: Int,
    private val scope: PointerInputScope,
    private val onPointsChanged: (List<Offset>, Int) -> Unit,
    private val selectedHandleIdx: IntArray,
    private val tapPoints: MutableList<Offset>
) : (Offset) -> Unit {

    override operator fun invoke(tapOffset: Offset) {
        var bestIdx = -1
        // Only points closer than 60 px can win; since the test is strict, a tie keeps the earlier
        // index.
        var bestDF = 60f

        var idx = 0
        for (tp in tapPoints) {
            val (x, y) = tp
            val graphX = x / 255f * displayWidth
            val graphY = scope.size.height - y / 255f * displayHeight - 100
            // Straight-line pixel distance: a point drawn at (300, 400) and a touch at (330, 440)
            // are 50 px apart, so that point qualifies.
            val df = (Offset(graphX + 100, graphY) - tapOffset).getDistance()
            if (df < bestDF) {
                bestDF = df
                bestIdx = idx
            }
            idx++
        }

        selectedHandleIdx[0] = bestIdx

        val farFromPoints = tapPoints.all { abs(it.x / 255 * displayWidth + 100 - tapOffset.x) > 30f }

        var older: Offset? = null
        var newer: Offset? = null
        // Same x-ordered segment search as CurvePointInserter; there is no segment if the touch is
        // right of the last point or the list has fewer than two points.
        for (i in 1 until tapPoints.size) {
            if (tapPoints[i].x * displayWidth / 255 + 100 > tapOffset.x) {
                older = tapPoints[i - 1]
                newer = tapPoints[i]
                break
            }
        }

        var onCurve = false
        if (older != null && newer != null) {
            val start = Offset(
                older.x * displayWidth / 255 + 100,
                scope.size.height - older.y * displayHeight / 255 - 100
            )
            val end = Offset(
                newer.x * displayWidth / 255 + 100,
                scope.size.height - newer.y * displayHeight / 255 - 100
            )
            val curveY = (tapOffset.x - start.x) / (end.x - start.x) * (end.y - start.y) + start.y
            // The tolerance here is 60 px, twice the 30 px CurvePointInserter uses for taps.
            onCurve = abs(tapOffset.y - curveY) <= 60f
        }

        if (selectedHandleIdx[0] == -1 && farFromPoints && onCurve) {
            val newPt = Offset(
                (tapOffset.x - 100) * 255 / displayWidth,
                ((scope.size.height - tapOffset.y - 100) * 255 / displayHeight).coerceIn(0f, 255f)
            )
            val sorted = (tapPoints + newPt).sortedBy { it.x }.toMutableList()
            tapPoints.clear()
            tapPoints.addAll(sorted)
            val newIdx = sorted.indexOf(newPt)
            selectedHandleIdx[0] = newIdx
            onPointsChanged(sorted, newIdx)
        }
    }
}
