/*
 * Draws one ruler frame: the degree label, momentum scrolling, the visible ticks and the fixed
 * center indicator. It receives the view model's offset as sliderValue and the container's
 * decaying momentum value as scrollOffset. It writes lastIndex, visibleStart, tickInterval and the
 * vibration fields back on the view model, so each draw also advances the slider's state.
 */
package app.ruler

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.drawText
import androidx.compose.ui.unit.dp
import app.editor.toolmenu.TextStyles
import app.AppSettings

class RulerCanvasDrawer(
    private val container: RulerSliderContainer,
    private val sliderValue: State<Float>,
    private val textMeasurer: TextMeasurer,
    private val scrollOffset: MutableState<Float>
) : Function1<DrawScope, Unit> {
    override fun invoke(drawScope: DrawScope) {
        val viewModel = container.rulerSliderViewModel
        // This runs before the ticks are laid out because snapIndex compares against the previous
        // lastIndex to decide whether a vibration is pending.
        viewModel.lastIndex = viewModel.snapIndex(sliderValue.value)
        if (viewModel.showLabel) {
            drawScope.drawContext.canvas.nativeCanvas
            "${viewModel.lastIndex}°".let { label ->
                val labelX = (viewModel.rulerLength / 2).toFloat() - (viewModel.lastIndex.toString().length * 15F) / 2
                val labelY = -drawScope.run { 15f.dp.toPx() }
                val offset = Offset(labelX, labelY)

                drawScope.drawText(
                    textMeasurer = textMeasurer,
                    text = label,
                    topLeft = offset,
                    style = TextStyles.displayMedium
                )
            }
        }

        val centerIndex = viewModel.tickCount / 2
        viewModel.visibleStart = centerIndex
        // Vibration fires only if more than 200 ms have passed. lastVibrateTime is updated even
        // when the call is skipped, so index changes arriving less than 200 ms apart keep it
        // silent.
        if (viewModel.enabled && viewModel.vibratePending) {
            viewModel.vibratePending = false
            val currentTime = System.currentTimeMillis()
            if (currentTime - viewModel.lastVibrateTime > 200L) {
                container.triggerVibrationCallback()
            }
            viewModel.lastVibrateTime = currentTime
        }
        // Above 2, the momentum value moves the offset by (value - 2) times stepCount * stepSize,
        // so with stepCount 0 nothing scrolls. Faster momentum also spreads the highlighted ticks:
        // 7.5 gives (7 - 1) * 2 = 12.
        if (scrollOffset.value > 2.0F) {
            val stepValue = viewModel.stepCount.toFloat() * viewModel.stepSize
            viewModel.scrollBy((scrollOffset.value - 2) * stepValue)
            container.onValueChanged(viewModel.currentIndex())
            viewModel.tickInterval = maxOf(10, (scrollOffset.value.toInt() - 1) * 2)
        } else {
            scrollOffset.value = 0.0F
            viewModel.tickInterval = 10
        }

        // On a non-circular ruler with centerIndex 5, currentIndex 2 and minIndex 0, ticks 0 to 2
        // are skipped because only 2 indices lie left of the pointer.
        for (currentTickIndex in 0 until viewModel.tickCount) {
            // Circular rulers draw every tick; otherwise only ticks that stay inside the min/max range
            if (viewModel.circular || currentTickIndex == centerIndex || (if (currentTickIndex < centerIndex) {
                    // Ticks before the center pointer
                    !(viewModel.currentIndex() - viewModel.minIndex < centerIndex - currentTickIndex)
                } else {
                    // Ticks after the center pointer
                    !(viewModel.maxIndex - 1 - viewModel.currentIndex() < currentTickIndex - centerIndex)
                })
            ) {
                val sliderOffset = sliderValue.value
                val wrappedOffset = if (viewModel.flingActive) sliderOffset % viewModel.stepSize else 0.0F
                val xPos = (currentTickIndex * viewModel.tickSpacing) + wrappedOffset
                // Highlights ticks whose index plus lastIndex is a multiple of tickInterval:
                // lastIndex 23 with interval 10 gives ticks 7, 17 and so on, since 7 + 23 = 30.
                val shouldHighlight =
                    currentTickIndex % viewModel.tickInterval ==
                            (viewModel.tickInterval - viewModel.lastIndex % viewModel.tickInterval) %
                            viewModel.tickInterval
                val tickHeight = if (shouldHighlight) 40.0F else 60.0F
                drawScope.drawLine(
                    color = if (shouldHighlight) AppSettings.strings.primary else AppSettings.strings.muted,
                    start = Offset(xPos, 110F),
                    end = Offset(xPos, tickHeight),
                    strokeWidth = drawScope.run { 1.5f.dp.toPx() }
                )
            }
        }
        drawScope.drawLine(
            color = AppSettings.strings.indicatorColor,
            start = Offset(viewModel.visibleStart * viewModel.tickSpacing, 110F),
            end = Offset(viewModel.visibleStart * viewModel.tickSpacing, 30F),
            strokeWidth = drawScope.run { 1.5f.dp.toPx() }
        )
    }

}
