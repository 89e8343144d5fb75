package unnamed

import android.graphics.Paint
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.math.floor
import kotlin.math.log10
import kotlin.math.pow
import kotlin.math.roundToInt

/**
 * A slider for choosing a speed value on a logarithmic scale between major tick values.
 *
 * @property labelColor The color of the speed label text.
 * @property strokeWidth The width of the tick lines, in dp.
 * @property sliderHeight The height of the drawing area of the slider, in dp.
 * @property tickLength The length of the tick marks, in dp.
 * @property trackColor The color of the tick marks.
 * @property inactiveColor The color of the track.
 * @property activeColor The color of the track up to the thumb.
 * @property thumbColor The color of the thumb.
 * @property trackHeight The height of the track, in dp.
 * @property thumbWidth The width of the thumb, in dp.
 * @property tickValues The values of the major tick marks.
 */
class SpeedSliderView {
    val labelColor = Color(0xFFFFFFFF)
    val strokeWidth = 1f
    val sliderHeight = 12f
    val tickLength = 6f
    val trackColor = Color(0xFFFFFFFF)
    val inactiveColor = Color(0x80FFFFFF)
    val activeColor = Color(0xFF0E1217)
    val thumbColor = Color(0xFFFA764C)
    val trackHeight = 7f
    val thumbWidth = 2f

    val tickValues = listOf(0.1f, 1f, 2f, 5f, 10f, 100f)

    companion object {
        /**
         * Maps a position on the slider to a value, interpolating logarithmically between the major ticks.
         *
         * @param value The position on the slider.
         * @param width The width of the slider.
         * @param segmentWidth The width of one segment between two major ticks.
         * @param majorTickValues The list of major tick values on the slider.
         * @param segmentCount The number of segments between the major ticks.
         * @param tickLogValues The logarithmic values of the major tick values.
         *
         * @return The value at the given position.
         */
        @JvmStatic
        fun snapToTick(
            value: Float,
            width: Float,
            segmentWidth: Float,
            majorTickValues: List<Float>,
            segmentCount: Int,
            tickLogValues: Map<Float, Float>
        ): Float {
            // Clamping first keeps drags past either end pinned to the first or last tick; with
            // width 0 the range is 0..0, so the clamp cannot throw.
            val safeValue = value.coerceIn(0f, width)
            // Before the first layout the width is 0 and so is segmentWidth, so this return keeps
            // the division below from running.
            if (width == 0f) return majorTickValues.first()

            // At the right edge floor gives segmentCount, which is one past the last segment;
            // clamping keeps index + 1 inside the list and makes subValue 1. Example: width 500,
            // segmentWidth 100, value 500 gives index 4 and subValue 1, so the result is 100.
            val index = floor(safeValue / segmentWidth).toInt().coerceIn(0, segmentCount - 1)
            val subValue = (safeValue - index * segmentWidth) / segmentWidth

            val v1 = majorTickValues[index]
            val v2 = majorTickValues[index + 1]
            // getValue throws when a tick has no entry, so the map must hold every value in
            // majorTickValues.
            val log1 = tickLogValues.getValue(v1)
            val log2 = tickLogValues.getValue(v2)

            // Two equal neighbouring ticks give a flat segment that always yields that tick.
            if (log2 == log1) return v1
            // Interpolation is linear in log10, not in the value itself. Example: value 250 in
            // segment 2..5 gives 0.301 + 0.5 * (0.699 - 0.301) = 0.5, and 10^0.5 is about 3.16.
            val interpolatedLog = log1 + subValue * (log2 - log1)
            // Float rounding in pow can land slightly outside the end ticks, so the result is
            // clamped to them.
            return 10f.pow(interpolatedLog).coerceIn(majorTickValues.first(), majorTickValues.last())
        }

        /**
         * Maps a value to its position on the slider; the inverse of [snapToTick].
         * Values outside of all segments are placed at the end of the slider.
         */
        private fun positionForValue(
            value: Float,
            width: Float,
            segmentWidth: Float,
            segmentCount: Int,
            majorTickValues: List<Float>,
            majorValueMap: Map<Float, Float>
        ): Float {
            // log10 of zero or a negative number has no finite result, so such values sit at the
            // left edge.
            if (value <= 0f || width == 0f) return 0f
            val logValue = log10(value)
            for (index in 0 until segmentCount) {
                val lower = majorTickValues[index]
                val upper = majorTickValues[index + 1]
                val lowerLog = majorValueMap.getValue(lower)
                val upperLog = majorValueMap.getValue(upper)
                // Both bounds are inclusive, so a value equal to a shared tick matches the lower
                // segment first; it maps to the same x either way.
                if (upperLog != lowerLog && logValue >= lowerLog && logValue <= upperLog) {
                    // Example: 3.16 in segment 2 (2..5) with segmentWidth 100 gives 0.5 * 100 +
                    // 200 = 250, the inverse of snapToTick.
                    return ((logValue - lowerLog) / (upperLog - lowerLog) * segmentWidth + index * segmentWidth)
                        .coerceIn(0f, width)
                }
            }
            return width
        }
    }

    /**
     * Draws a label for a speed value above the thumb.
     *
     * @param speed The current speed value.
     * @param thumbPosition The horizontal position of the thumb.
     * @param sliderWidth The width of the slider.
     */
    @Composable
    fun drawSpeedLabel(
        speed: Float,
        thumbPosition: Float,
        sliderWidth: Float
    ) {
        // String.format uses the default locale, so the decimal separator can differ between
        // devices.
        val speedText = "${"%.1f".format(speed)}x"
        val displaySize = 10.sp
        val displayLineHeight = 12.sp
        Text(
            speedText,
            modifier = Modifier.offset {
                // The parent Column centres the text, which puts its centre at sliderWidth / 2.
                // Shifting by the difference puts the centre on the thumb. Example: width 500,
                // thumb at 100 gives an offset of -150.
                IntOffset((thumbPosition - sliderWidth / 2f).roundToInt(), 0)
            },
            color = labelColor,
            fontSize = displaySize,
            fontWeight = FontWeight(600),
            lineHeight = displayLineHeight
        )
    }

    /*
     * # Function: SpeedSlider
     * A custom slider composable that allows the user to select a speed value.
     *
     * ## Parameters:
     * | value | Float | The initial value of the slider. |
     * | onValueChange | (Float) -> Unit | A callback function that is called when the value changes. |
     *
     * ## Note:
     * This function uses Compose UI components like Canvas and Column.
     */
    @Composable
    fun SpeedSlider(
        value: Float,
        onValueChange: (Float) -> Unit
    ) {
        // Keyed to nothing, so a later change of the value argument does not reset the slider.
        var currentValue by remember { mutableFloatStateOf(value) }
        val density = LocalDensity.current
        var sliderWidth by remember { mutableFloatStateOf(0f) }
        val segmentCount = tickValues.size - 1
        // All positions are in pixels, because sliderWidth comes from onSizeChanged.
        val segmentWidth = if (sliderWidth > 0f) sliderWidth / segmentCount else 0f
        val majorValueMap = remember(tickValues) {
            tickValues.map { it to log10(it) }.toMap()
        }
        val thumbPosition = positionForValue(
            currentValue,
            sliderWidth,
            segmentWidth,
            segmentCount,
            tickValues,
            majorValueMap
        )
        // The value is the single state. The thumb position is derived from it, moved by the delta
        // and mapped back to a value.
        val draggableState = rememberDraggableState { delta ->
            val newValue = snapToTick(
                positionForValue(
                    currentValue,
                    sliderWidth,
                    segmentWidth,
                    segmentCount,
                    tickValues,
                    majorValueMap
                ) + delta,
                sliderWidth,
                segmentWidth,
                tickValues,
                segmentCount,
                majorValueMap
            )
            onValueChange(newValue)
            currentValue = newValue
        }
        // Built once with the colour and density of the first composition; later density changes
        // do not reach it.
        val largePaint = remember {
            Paint().apply {
                color = labelColor.toArgb()
                textSize = with(density) { 12.sp.toPx() }
                textAlign = Paint.Align.CENTER
                isAntiAlias = true
            }
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .width(IntrinsicSize.Max)
                .onSizeChanged { sliderWidth = it.width.toFloat() },
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            drawSpeedLabel(currentValue, thumbPosition, sliderWidth)
            Spacer(modifier = Modifier.height(8.dp))
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(sliderHeight.dp)
            ) {
                Canvas(
                    modifier = Modifier
                        .matchParentSize()
                        .draggable(
                            state = draggableState,
                            orientation = Orientation.Horizontal,
                            onDragStarted = { offset ->
                                val newValue = snapToTick(
                                    offset.x,
                                    sliderWidth,
                                    segmentWidth,
                                    tickValues,
                                    segmentCount,
                                    majorValueMap
                                )
                                onValueChange(newValue)
                                currentValue = newValue
                            }
                        )
                ) {
                    val centerY = size.height / 2f
                    val trackStroke = with(density) { trackHeight.dp.toPx() }
                    val tickStroke = with(density) { strokeWidth.dp.toPx() }
                    val tickHeight = with(density) { tickLength.dp.toPx() }

                    // Track, with the part up to the thumb highlighted
                    drawLine(
                        color = inactiveColor,
                        start = Offset(0f, centerY),
                        end = Offset(size.width, centerY),
                        strokeWidth = trackStroke
                    )
                    // Drawn after the inactive track so it covers it up to the thumb.
                    drawLine(
                        color = activeColor,
                        start = Offset(0f, centerY),
                        end = Offset(thumbPosition, centerY),
                        strokeWidth = trackStroke
                    )

                    // A tick mark and a label for every major value
                    for (idx in 0..segmentCount) {
                        // Ticks are evenly spaced whatever the gap between their values, so 0.1..1
                        // gets as much width as 10..100.
                        val x = idx * segmentWidth
                        drawLine(
                            color = trackColor,
                            start = Offset(x, centerY - tickHeight / 2f),
                            end = Offset(x, centerY + tickHeight / 2f),
                            strokeWidth = tickStroke
                        )
                        // The baseline lies textSize pixels below the bottom edge, so these labels
                        // are drawn outside the canvas bounds.
                        drawContext.canvas.nativeCanvas.drawText(
                            "${"%.1f".format(tickValues[idx])}x",
                            x,
                            size.height + largePaint.textSize,
                            largePaint
                        )
                    }

                    // Drawn last so the thumb stays on top of the track and the ticks.
                    drawLine(
                        color = thumbColor,
                        start = Offset(thumbPosition, 0f),
                        end = Offset(thumbPosition, size.height),
                        strokeWidth = with(density) { thumbWidth.dp.toPx() }
                    )
                }
            }
        }
    }
}
