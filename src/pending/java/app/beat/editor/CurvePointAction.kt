/*
 * Provides a no-argument action whose kind picks its body: kind 0 edits a point on the beat
 * editor's curve, and kind 1 handles an export view event. For kind 0 the curve state's x and y
 * lists are zipped into Offsets. With no selection, the pending point is inserted and selected. A
 * selected inner point is removed and kept as the pending point instead. Each branch that changes
 * the lists ends with commitChanges.
 */
package app.beat.editor

import androidx.compose.ui.geometry.Offset
import com.draranor.videoeditor_vidart.export.service.ExportService
import app.editor2.ExportView
import app.editor2.LaunchCoroutineAction

class CurvePointAction(
    val owner: Any,
    val kind: Int
) : Function0<Unit> {
    override fun invoke() {
        when {
            kind == 0 -> {
                // Inserts the pending point, or removes the selected inner point and keeps it as pending
                val curveState = (owner as BeatEditorView).curveState
                val pendingPoint = curveState.pendingPoint
                val selectedIndex = curveState.selectedIndex
                val xValues = curveState.xValues
                val yValues = curveState.yValues
                // zip stops at the shorter list, so points has as many entries as the shorter of
                // xValues and yValues.
                val points = (xValues.get() as Iterable<Float>).zip(yValues.get() as Iterable<Float>) { x, y ->
                    Offset(x, y)
                }
                // -1 means no selection; if there is also no pending point, nothing happens.
                if (selectedIndex.value == -1) {
                    if (pendingPoint.value != null) {
                        val newPoint = Offset(pendingPoint.value!!.first, pendingPoint.value!!.second)
                        // The new point is appended and the whole list is ordered by
                        // PointComparator; both lists are rebuilt from that order, so each x stays
                        // paired with its y.
                        val sortedPoints = (points + newPoint).sortedWith(PointComparator<Offset>())
                        val sortedX = sortedPoints.map { it.x }
                        val sortedY = sortedPoints.map { it.y }
                        xValues.set(sortedX)
                        yValues.set(sortedY)
                        val insertedPoint = Offset(pendingPoint.value!!.first, pendingPoint.value!!.second)
                        // indexOf returns the first equal Offset, so if an equal point already
                        // existed the selection lands on its first occurrence.
                        selectedIndex.value = sortedPoints.indexOf(insertedPoint)
                        curveState.commitChanges()
                    }
                } else if (selectedIndex.value != -1 && selectedIndex.value != 0 &&
                    selectedIndex.value != (xValues.get() as List<*>).size - 1
                ) {
                    // Only inner indices reach this branch, so the end points are never removed;
                    // with five points only indices 1 to 3 qualify.
                    pendingPoint.value = Pair(
                        (xValues.get() as List<Float>)[selectedIndex.value],
                        (yValues.get() as List<Float>)[selectedIndex.value]
                    )
                    // Both lists drop the same index so the pairs stay aligned; selectedIndex is
                    // left unchanged.
                    xValues.set((xValues.get() as Iterable<Float>).filterIndexed { index, _ ->
                        index != selectedIndex.value
                    })
                    yValues.set((yValues.get() as Iterable<Float>).filterIndexed { index, _ ->
                        index != selectedIndex.value
                    })
                    curveState.commitChanges()
                }
            }

            else -> {
                // Clears the review request flag. Then, only while ExportService reports running
                // and the sharing state is true, it marks the thumbnail loaded and dispatches a
                // LaunchCoroutineAction with true.
                val viewModel = (owner as ExportView).viewModel
                viewModel.isReviewRequested.setDisposeCancellable(false)
                if (ExportService.isRunning && (viewModel.isSharingState.value as Boolean)) {
                    val loaded = true
                    viewModel.isThumbnailLoaded.value = loaded
                    viewModel.actionHandler.invoke(LaunchCoroutineAction(viewModel), loaded)
                }
            }
        }
    }
}
