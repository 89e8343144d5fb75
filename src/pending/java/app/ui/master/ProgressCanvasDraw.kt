/*
 * Draw callback for a horizontal slider, where progress holds the thumb's x in pixels. On each
 * draw, one of three branches runs, in order. While animate is true, the thumb x is mapped to a
 * value in config.range and reported. Otherwise, if pendingComplete is set, the same value is
 * reported, then onComplete fires and the flag is cleared. Otherwise the thumb x is recomputed
 * from config.value. Drawing then follows: the full inactive track, an optional dot at the origin
 * value, the active segment between thumb and origin, and the thumb.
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

class ProgressCanvasDraw(
    private val onProgress: Function1<Float, Unit>,
    private val config: SliderModel,
    private val onComplete: () -> Unit,
    private val cornerRadius: Dp,
    private val showShadow: Boolean,
    private val animate: MutableState<Boolean>,
    private val progress: MutableState<Float>,
    private val pendingComplete: MutableState<Boolean>,
    private val sizeState: MutableState<IntSize>,
) : Function1<DrawScope, Unit> {
    override fun invoke(canvas: DrawScope) {
        val config = config
        val range = config.range
        val canvasWidth = canvas.size.width
        val trackY = canvas.size.height / 2
        if (animate.value) {
            // Thumb x position as a 0..100 percent, mapped into the value range
            val targetValue = progress.value * 100 / canvasWidth
            // Rounds to a whole percent; for example, width 400 and thumb x 123 give 30.75, which
            // becomes 31.
            val animatedProgress = kotlin.math.round(targetValue).coerceIn(0.0f, 100.0f)
            val step = 0.0f
            // Maps the percent into the range, first + (second − first) × percent / 100; for
            // example, 31 percent of range (0, 200) reports 62.
            onProgress.invoke((range.second.toFloat() - range.first.toFloat()) * (animatedProgress - step) / 100.0f + range.first.toFloat())
        } else if (pendingComplete.value) {
            // Same mapping as the animate branch, so the final reported value matches the last
            // value reported while dragging.
            val targetValue = progress.value * 100 / canvasWidth
            val animatedProgress = kotlin.math.round(targetValue).coerceIn(0.0f, 100.0f)
            val step = 0.0f
            onProgress.invoke((range.second.toFloat() - range.first.toFloat()) * (animatedProgress - step) / 100.0f + range.first.toFloat())
            // onComplete runs only after the final value is reported, and the flag is cleared so
            // it fires once for each time pendingComplete is set.
            onComplete.invoke()
            pendingComplete.value = false
        } else {
            // Inverse mapping from value to pixels; for example, value 50 in range (0, 100) on a
            // 400-pixel canvas puts the thumb at x 200.
            progress.value =
                (0.0f + ((config.value - range.first.toFloat()) * 100.0f) / (range.second.toFloat() - range.first.toFloat())) * canvasWidth / 100
        }
        // cornerRadius serves as the stroke width of both track lines.
        val sw = cornerRadius
        canvas.drawLine(
            color = config.inactiveTrackColor,
            start = Offset(x = 0f, y = trackY.toFloat()),
            end = Offset(x = canvasWidth.toFloat(), y = trackY.toFloat()),
            strokeWidth = with(canvas) { sw.toPx() },
            cap = StrokeCap.Round
        )
        // The x of config.originValue uses the same value-to-pixel mapping, so the active segment
        // runs from the origin to the thumb in either direction.
        val progressX = canvasWidth / 100f * (0.0f + (config.originValue - range.first.toFloat()) * 100.0f / (range.second.toFloat() - range.first.toFloat()))
        if (showShadow) {
            val shadowColor = config.activeTrackColor
            // The dot radius uses the system display density, not the DrawScope's density.
            val dens = Resources.getSystem().displayMetrics.density
            canvas.drawCircle(
                color = shadowColor,
                radius = dens * 5f,
                center = Offset(
                    x = progressX,
                    y = trackY.toFloat()
                )
            )
        }
        // The thumb end is clamped to the width in sizeState, not to the canvas width.
        canvas.drawLine(
            color = config.activeTrackColor,
            start = Offset(
                x = progress.value.coerceIn(
                    0.0f,
                    sizeState.value.width.toFloat()
                ),
                y = trackY.toFloat()
            ),
            end = Offset(x = progressX, y = trackY.toFloat()),
            strokeWidth = with(canvas) { sw.toPx() },
            cap = StrokeCap.Round
        )
        val thumbColor = config.thumbColor
        // The thumb is 10 times the system density in radius, at the same clamped x as the active
        // segment's thumb end.
        canvas.drawCircle(
            color = thumbColor,
            radius = 10 * Resources.getSystem().displayMetrics.density,
            center = Offset(
                x = progress.value.coerceIn(
                    0.0f,
                    sizeState.value.width.toFloat()
                ),
                y = trackY.toFloat()
            )
        )
    }
}
