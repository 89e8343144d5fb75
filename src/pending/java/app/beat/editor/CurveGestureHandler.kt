/*
 * Measures the drawable area each time the pointer block starts, removing the point radius from
 * both sides, then routes each tap to CurveHitTestHandler.
 */
package app.beat.editor

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlin.jvm.internal.Ref

class CurveGestureHandler(
    val curve: BeatEditorView,
    val sortedPoints: Ref.ObjectRef<List<Offset>>
) : PointerInputEventHandler {

    override suspend fun PointerInputScope.invoke() {
        val pointX = curve.pointRadiusDp
        // Both sizes must be set before the tap handler maps 0..255 coordinates to pixels.
        curve.duration = size.width - pointX * 2
        curve.tempStart = size.height - pointX * 2
        detectTapGestures(onTap = CurveHitTestHandler(curve, this, sortedPoints))
    }
}
