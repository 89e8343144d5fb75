/*
 * Wires drag gestures on the curve: drag start selects the nearest point, each drag moves it or
 * scrolls, and drag end goes to EditorCallback with code 2. The selected index and point list are
 * shared Ref holders, so the selection made at drag start reaches every later drag event.
 */
package app.beat.editor

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import callbacks.EditorCallback
import kotlin.jvm.internal.Ref

class CurvePointerHandler(
    val curve: BeatEditorView,
    val sortedPoints: Ref.ObjectRef<List<Offset>>,
    val selectedIndex: Ref.IntRef,
    val onPointsChanged: (List<Offset>, Int) -> Unit,
    val scrollOffset: State<Long>
) : PointerInputEventHandler {

    override suspend fun PointerInputScope.invoke() {
        // Sizes are refreshed before detection so both handlers convert with the current layout.
        curve.duration = size.width - curve.pointRadiusDp * 2
        curve.tempStart = size.height - curve.pointRadiusDp * 2
        detectDragGestures(
            onDragStart = CurveNearestPointFinder(curve, this, sortedPoints, selectedIndex),
            onDragEnd = EditorCallback(curve, 2),
            onDrag = CurveChangeHandler(selectedIndex, sortedPoints, curve, this, onPointsChanged, scrollOffset)
        )
    }
}
