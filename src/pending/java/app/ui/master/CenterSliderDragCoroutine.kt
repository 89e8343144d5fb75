/*
 * When the slider is not disabled, stores the pointer's x position, clamped to the track width, as
 * the slider value and sets the dragging flag.
 */
package app.ui.master

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntSize
import kotlinx.coroutines.CoroutineScope

class CenterSliderDragCoroutine(
    private val disabled: Boolean,
    private val trackSize: MutableState<IntSize>,
    private val sliderValue: MutableState<Float>,
    private val dragging: MutableState<Boolean>
) : suspend CoroutineScope.(Offset) -> Unit {
    override suspend fun invoke(scope: CoroutineScope, offset: Offset) {
        if (!disabled) {
            // The value is in pixels, not a fraction: on a 200 px track, x = -15 gives 0 and x =
            // 250 gives 200.
            val clamp = offset.x.coerceIn(0f, trackSize.value.width.toFloat())
            sliderValue.value = clamp
            dragging.value = true
        }
    }
}
