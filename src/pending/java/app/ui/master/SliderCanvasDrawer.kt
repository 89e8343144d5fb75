/*
 * Draws a horizontal slider on a canvas and keeps the thumb position and the model value in step.
 * While dragging or animating, the thumb's pixel position in progressState is converted to a value
 * and reported through onValueChange. Otherwise the model value is converted to a pixel position.
 * Both conversions pass through a 720-step scale. The drawing shows the inactive track, a dot at
 * the default value, an active segment from that dot to the thumb, and the thumb.
 */
package app.ui.master

import android.content.res.Resources
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import app.editor.model.SliderModel
import kotlin.math.round

class SliderCanvasDrawer(
    private val onValueChange: (Float) -> Unit,
    editorScreen: EditorScreen,
    private val sliderState: SliderModel,
    private val trackWidth: Dp,
    private val isDragging: MutableState<Boolean>,
    private val isAnimating: MutableState<Boolean>,
    private val progressState: MutableState<Float>,
    private val valueState: MutableState<IntSize>
) : (DrawScope) -> Unit {

    override fun invoke(scope: DrawScope) {
        val model = sliderState
        val range = model.range
        val width = scope.size.width
        val halfHeight = scope.size.height / 2

        if (isDragging.value or isAnimating.value) {
            // With width 360 and the thumb at 180, steps is 360. With range 0 to 100 the new value
            // is 50. Rounding snaps every value to one of 721 steps.
            val steps = round(progressState.value * 720f / width).coerceIn(0f, 720f)

            val newValue = (range.second - range.first) * (steps - 0f) / 720f + range.first
            onValueChange(newValue)
            // Clears isAnimating after one conversion, so later draws follow the model value again
            // unless a drag is active.
            isAnimating.value = false
        } else {
            // Inverse mapping: value 25 in range 0 to 100 gives position 180, which with width 360
            // puts the thumb at 90 pixels.
            val position = (model.value - range.first) * 720f / (range.second - range.first) + 0f
            progressState.value = (width) * (position) / 720f
        }

        scope.drawLine(
            color = model.inactiveTrackColor,
            start = Offset(0f, halfHeight),
            end = Offset(width, halfHeight),
            strokeWidth = with(scope) { trackWidth.toPx() },
            cap = StrokeCap.Round
        )

        // Uses the same scale for the default value: default 50 in range 0 to 100 over width 360
        // lands at 180.
        val markerX = width / 720f *
            ((model.defaultValue - range.first) * 720f / (range.second - range.first) + 0f)
        scope.drawCircle(
            color = model.activeTrackColor,
            radius = Resources.getSystem().displayMetrics.density * 5f,
            center = Offset(markerX, halfHeight)
        )

        // The thumb is clamped to the width stored in valueState, not to the canvas width.
        val thumbX = progressState.value.coerceIn(0f, valueState.value.width.toFloat())
        scope.drawLine(
            color = model.activeTrackColor,
            start = Offset(thumbX, halfHeight),
            end = Offset(markerX, halfHeight),
            strokeWidth = with(scope) { trackWidth.toPx() },
            cap = StrokeCap.Round
        )

        scope.drawCircle(
            color = model.thumbColor,
            radius = 10 * Resources.getSystem().displayMetrics.density,
            center = Offset(
                progressState.value.coerceIn(0f, valueState.value.width.toFloat()),
                halfHeight
            )
        )
    }
}
