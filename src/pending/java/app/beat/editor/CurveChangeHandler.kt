/*
 * Moves the selected curve point during a drag, or scrolls the playhead when no point is selected.
 * Pixel drag deltas are turned into the 0..255 point range using the drawable width and height
 * that CurvePointerHandler sets before drags are detected. The index and point list are shared Ref
 * holders, so each updated list carries over to the next drag event and is also reported through
 * onPointsChanged.
 */
package app.beat.editor

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlin.jvm.internal.Ref

class CurveChangeHandler(
    val selectedIndex: Ref.IntRef,
    val sortedPoints: Ref.ObjectRef<List<Offset>>,
    val curve: BeatEditorView,
    val pointerEvent: PointerInputScope,
    val onPointsChanged: (List<Offset>, Int) -> Unit,
    val scrollOffset: State<Long>
) : (PointerInputChange, Offset) -> Unit {

    override fun invoke(change: PointerInputChange, dragAmount: Offset) {
        val pointX = curve.pointRadiusDp
        // Consuming the change keeps other gesture detectors from also acting on this drag.
        change.consume()
        if (selectedIndex.element != -1) {
            val current = sortedPoints.element[selectedIndex.element]
            // The first and last points keep their x; inner points stay 7650 / width
            // (30 px in the 0..255 range) away from their neighbours
            val leftBound: Number = if (selectedIndex.element == 0) {
                0
            } else if (selectedIndex.element == sortedPoints.element.size - 1) {
                255
            } else {
                sortedPoints.element[selectedIndex.element - 1].x + 7650 / curve.duration
            }
            val rightBound: Number = if (selectedIndex.element == sortedPoints.element.size - 1) {
                255
            } else if (selectedIndex.element == 0) {
                0
            } else {
                sortedPoints.element[selectedIndex.element + 1].x - 7650 / curve.duration
            }
            // Pixels scale to point units by 255 / duration: with a 510 px width, a 20 px drag
            // moves x by 10 units, which is then clamped between the bounds.
            val newUX = (dragAmount.x / curve.duration * 255.0f + current.x)
                .coerceIn(leftBound.toFloat(), rightBound.toFloat())
            // Screen y grows downward while point y grows upward, so the delta is subtracted; the
            // 0..255 clamp keeps the point on the chart.
            val newUY = (current.y - dragAmount.y / curve.tempStart * 255.0f).coerceIn(0.0f, 255.0f)
            // Passes the new point's pixel x, with the radius margin added back, to seekByDrag.
            BeatEditorView.seekByDrag(
                curve,
                Offset(curve.duration * newUX / 255.0f + pointX, 0.0f),
                pointerEvent
            )

            val newPoints = sortedPoints.element.mapIndexed { index, point ->
                if (index == selectedIndex.element) Offset(newUX, newUY) else point
            }
            // Storing the new list lets the next drag event start from the moved point.
            sortedPoints.element = newPoints

            onPointsChanged(newPoints, selectedIndex.element)
        } else {
            // Maps the scroll offset to a pixel x: with scrollOffset 5000, width 500 and a total
            // duration of 10000, it is 250 px plus the radius margin.
            val position = (scrollOffset.value * curve.duration / curve.editorViewModel.getDuration()).toFloat() + pointX
            BeatEditorView.seekByDrag(curve, Offset(dragAmount.x + position, 0.0f), pointerEvent)
        }
    }
}
