/*
 * Turns movement of a pressed pointer into drag, scale and rotation callbacks, according to
 * touchStatus. Until the gesture has moved, small shifts from the last press position are dropped.
 * After that, the pointer's stored point in lastTouchPoints is the reference for its next delta.
 */
package app.gesture

import android.content.res.Resources
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.input.pointer.util.addPointerInputChange
import app.AppSettings
import com.draranor.editor.data.enums.TouchStatus

class PointerMoveHandler(
    val state: GestureState,
    val velocityTracker: VelocityTracker,
    val onDrag: Function2<Offset, Offset, Unit>,
    val onScale: Function1<Float, Unit>,
    val onRotation: Function1<Float, Unit>
) : Function1<PointerInputChange, Unit> {
    override fun invoke(change: PointerInputChange) {
        val id = change.id
        val position = change.position
        val touchedPointerIds = state.touchedPointerIds
        val transform = state.transform
        val lastTouchPoints = state.lastTouchPoints
        if (!state.hasMoved) {
            val lastPosition = state.lastPosition
            val abs = Math.abs(position.x - lastPosition.x)
            // Movement below this distance (in pixels) is not treated as a drag yet
            val threshold = AppSettings.scaleDimension(10.0f).value * Resources.getSystem().displayMetrics.density
            if (abs < threshold && Math.abs(position.y - lastPosition.y) < threshold) {
                return
            }
        }
        state.hasMoved = true
        state.isHolding = false
        val touchStatus = state.touchStatus
        val dragStatus = TouchStatus.DRAG
        if (touchStatus == dragStatus) {
            val x = position.x
            val offsetValue = lastTouchPoints.get(id)
            // With no stored point the reference is 0, so the delta equals the position itself.
            val dx = x - (if (offsetValue != null) offsetValue.x else 0.0f)
            val y = position.y
            val offsetValue2 = lastTouchPoints.get(id)
            val dy = y - (if (offsetValue2 != null) offsetValue2.y else 0.0f)
            onDrag.invoke(Offset(dx, dy), position)
            velocityTracker.addPointerInputChange(change)
        } else if (touchStatus == TouchStatus.NONE) {
            // The first move after NONE only re-enters DRAG; no drag is reported until the next
            // move.
            state.touchStatus = dragStatus
        } else if (touchStatus == TouchStatus.ZOOM) {
            lastTouchPoints.put(id, position)
            val scale = PointVector.distance(lastTouchPoints, touchedPointerIds)
            // This is a ratio against the previous distance, so going from 200 to 250 gives 1.25.
            val scaleFactor = scale / transform.offsetX
            transform.offsetX = scale
            onScale.invoke(scaleFactor)
            val angle = PointVector.angle(lastTouchPoints, touchedPointerIds)
            var rotation = angle - transform.offsetY
            // Wraps the difference across the ±180 seam: from 175 to -175 the raw difference of
            // -350 becomes 10.
            if (rotation > 180.0f) rotation -= 360.0f
            else if (rotation < -180.0f) rotation += 360.0f
            transform.offsetY = angle
            onRotation.invoke(rotation)
        }
        lastTouchPoints.put(id, position)
    }
}
