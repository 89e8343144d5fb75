/*
 * Builds the ruler composable: a Canvas with drag detection, drawn by RulerCanvasDrawer and fed by
 * RulerInputHandler. Dragging moves the view model's offset directly. On release, the distance
 * covered becomes a momentum value that decays on each recomposition and is consumed by the
 * drawer. Non-circular rulers are snapped and flagged when the offset sits exactly on a bound.
 */
package app.ruler

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import app.state.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.rememberTextMeasurer
import kotlin.math.abs

class RulerSliderContainer(
    val rulerSliderViewModel: RulerSliderViewModel,
    val onValueChanged: (Float) -> Unit,
    val triggerVibrationCallback: () -> Unit
) {
    @Composable
    fun Content(modifier: Modifier) {
        val offsetState = rulerSliderViewModel.offsetState
        val atLimitState = rulerSliderViewModel.atLimit
        val offsetValue = offsetState.collectAsState()
        val atLimit by atLimitState.collectAsState()
        val sliderValue = remember { mutableStateOf(0F) }
        val scrollOffset = remember { mutableStateOf(0F) }
        val textMeasurer = rememberTextMeasurer()
        // The bounds are -minIndex * stepSize and -(maxIndex - 1) * stepSize, the same limits
        // scrollBy clamps to, and only an exact match counts.
        if (!rulerSliderViewModel.circular && (
                    -rulerSliderViewModel.minIndex * rulerSliderViewModel.stepSize - offsetState.value == 0.0f || -(rulerSliderViewModel.maxIndex - 1) * rulerSliderViewModel.stepSize - offsetState.value == 0.0f)
        ) {
            // Calculate the logical position
            val currentIndex = rulerSliderViewModel.currentIndex()

            // Set the position to the proper location
            rulerSliderViewModel.setOffset(currentIndex)

            // Set to limit state
            if (!atLimitState.value) {
                atLimitState.value = true
            }
        } else {
            // Cleared once the offset is no longer on a bound.
            atLimitState.value = false
        }
        // At a bound the momentum is dropped and the current index is reported once.
        if (atLimit && sliderValue.value >= 2.0F) {
            sliderValue.value = 0.0f
            onValueChanged(rulerSliderViewModel.currentIndex())
        }
        val sliderVal = sliderValue.value
        // The effect is keyed on the value, so each decay changes the key and relaunches the
        // effect. Each pass shrinks the value by 1% until the drawer zeroes it at or below 2.
        LaunchedEffect(sliderVal) {
            sliderValue.value *= 0.99f
        }
        modifier.pointerInput(true) {
            // On release, the momentum is the number of steps moved since the previous release:
            // stepSize 10 and 50 px give 5.
            detectDragGestures(
                onDragStart = { position ->
                    rulerSliderViewModel.touchOffset = position
                    sliderValue.value = 0f
                },
                onDragEnd = {
                    sliderValue.value = abs(offsetValue.value - scrollOffset.value) / rulerSliderViewModel.stepSize
                    scrollOffset.value = offsetValue.value
                },
                onDrag = RulerInputHandler(this@RulerSliderContainer)
            )
        }.let {
            Canvas(
                modifier = it,
                onDraw = RulerCanvasDrawer(this@RulerSliderContainer, offsetValue, textMeasurer, sliderValue)
            )
        }
    }
}
