/*
 * Drag handler that rebuilds a box's corners around the pivot, maps the pointer into that frame
 * and compares it with the bottom-right corner. The corners go through rotatePoint with
 * scale.value as its third argument. All state is read fresh from the shared holders on each call,
 * and the result goes to onResult only when that callback is not null.
 */
package app.callbacks

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import app.text.render.rotatePoint
import kotlin.math.atan2

/**
 * Reports the rotation (in degrees) and the distance ratio of the dragged
 * bottom-right corner relative to the pivot.
 */
class AngleLambda(
    layer: OverlayLayer,
    private val onResult: ((Float, Float) -> Unit)?,
    private val pivot: MutableState<Pair<Float, Float>>,
    private val sizeState: MutableState<Pair<Number, Number>>,
    private val scale: State<Float>,
    private val zoom: MutableState<Float>,
    private val offsetX: MutableState<Float>,
    private val offsetY: MutableState<Float>
) : (PointerInputChange, Offset) -> Unit {
    override operator fun invoke(change: PointerInputChange, dragAmount: Offset) {
        val position = change.position
        val center = pivot.value
        val width = sizeState.value.first.toInt().toFloat()
        val height = sizeState.value.second.toInt().toFloat()
        val scaleVal = scale.value
        val zoomVal = zoom.value
        // Half-extents are scaled by zoom, so zoom 2 with a size of 100 x 60 gives half-sizes of
        // 100 and 60.
        val halfWidth = width / 2.0f * zoomVal
        val halfHeight = height / 2.0f * zoomVal
        val (left, top) = center
        val rotatedTopLeft = rotatePoint(center, Pair(left - halfWidth, top - halfHeight), scaleVal)
        val rotatedTopRight = rotatePoint(center, Pair(left + halfWidth, top - halfHeight), scaleVal)
        val rotatedBottomLeft = rotatePoint(center, Pair(left - halfWidth, top + halfHeight), scaleVal)
        val rotatedBottomRight = rotatePoint(center, Pair(left + halfWidth, top + halfHeight), scaleVal)
        // This applies rotatePoint with the negated scale to the rotated corner. Adding the result
        // to the pointer position minus the stored offsets, then rotating forward again, gives the
        // point that is measured against that corner.
        val restoredCorner = rotatePoint(pivot.value, rotatedBottomRight, -scale.value)
        val unrotated = rotatePoint(
            pivot.value,
            Pair(
                (position.x - offsetX.value + restoredCorner.first),
                (position.y - offsetY.value + restoredCorner.second)
            ),
            scale.value
        )
        val centerX = pivot.value.first.toInt().toFloat()
        val centerY = pivot.value.second.toInt().toFloat()
        val angleA = atan2(rotatedBottomRight.second - centerY, rotatedBottomRight.first - centerX)
        val angleB = atan2(unrotated.second - centerY, unrotated.first - centerX)
        // Converts radians to degrees, so a difference of pi/2 gives 90.
        val angle = (angleB - angleA) * 180 / Math.PI.toFloat()
        val originalDist = OverlayLayer.distance(Pair(centerX, centerY), rotatedBottomRight)
        val newDist = OverlayLayer.distance(Pair(centerX, centerY), unrotated)
        // A ratio of 1 means the pointer is as far from the pivot as the corner, and twice as far
        // gives 2.
        val ratio = newDist / originalDist
        onResult?.invoke(angle, ratio)
    }

}
