/*
 * Moves the selected control point by each drag delta, converting pixels to 0..255 units, clamping
 * the result, replacing the list contents and reporting the new list with the same index. When the
 * selected index is -1, the move is consumed but nothing changes.
 */
package app.compose

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange

class CurvePointUpdater(
    private val selectedIndex: IntArray,
    private val tapPoints: MutableList<Offset>,
    private val width: Int,
    private val height: Int,
    private val onPointsChanged: (List<Offset>, Int) -> Unit
) : (PointerInputChange, Offset) -> Unit {

    override operator fun invoke(change: PointerInputChange, dragDelta: Offset) {
        change.consume()
        val idx = selectedIndex[0]
        if (idx == -1) return

        val (px, py) = tapPoints[idx]
        // end points keep their x, inner points stay between their neighbours
        val minX = when (selectedIndex[0]) {
            0 -> 0f
            tapPoints.size - 1 -> 255f
            else -> tapPoints[selectedIndex[0] - 1].x + 7650 / width
        }
        val maxX = when (selectedIndex[0]) {
            tapPoints.size - 1 -> 255f
            0 -> 0f
            else -> tapPoints[selectedIndex[0] + 1].x - 7650 / width
        }
        // Example: width 800, delta x 40 and px 100 give 40 / 800 * 255 + 100 = 112.75 before
        // clamping. Y is subtracted because screen y grows downward.
        val newX = (dragDelta.x / width * 255f + px).coerceIn(minX, maxX)
        val newY = (py - dragDelta.y / height * 255f).coerceIn(0f, 255f)

        val updatedPoint = Offset(newX, newY)

        val newList = tapPoints.mapIndexed { i, point ->
            if (i == selectedIndex[0]) updatedPoint else point
        }.toMutableList()

        tapPoints.clear()
        tapPoints.addAll(newList)

        onPointsChanged(
            newList,
            selectedIndex[0]
        )
    }
}
