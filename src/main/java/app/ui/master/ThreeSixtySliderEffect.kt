/*
 * Suspend callback that moves the slider to the x coordinate of the incoming offset and marks a
 * drag as in progress.
 */
package app.ui.master

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntSize
import kotlinx.coroutines.CoroutineScope

class ThreeSixtySliderEffect(
    private val angleState: MutableState<IntSize>,
    private val sliderValue: MutableState<Float>,
    private val isDragging: MutableState<Boolean>,
) : suspend (CoroutineScope, Offset) -> Unit {

    override suspend fun invoke(scope: CoroutineScope, offset: Offset) {
        val degrees = offset.x

        val maxAngle = angleState.value.width
        // Clamps x into 0 to the width held in angleState: with width 360, x 420 gives 360 and x
        // -5 gives 0.
        val newSliderValue = degrees.coerceIn(0f, maxAngle.toFloat())
        sliderValue.value = newSliderValue
        isDragging.value = true
    }
}
