/*
 * Handles a horizontal drag on the slider. It sets the dragged flag, adds the drag's x delta to
 * the view model offset and clamps the sum to 0..trackWidth. On a 300-wide track, 290 plus 20
 * stays at 300.
 */
package dalrodor

import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

class SliderInteractionHandler(
    private val sliderState: DalroDor,
    private val isDraggedState: MutableState<Boolean>
) : (PointerInputChange, Offset) -> Unit {
    override fun invoke(action: PointerInputChange, offset: Offset) {
        isDraggedState.value = true
        with(sliderState.viewModel) {
            // The drag's x lies in the high 32 bits of the packed value
            this.offsetState.value =
                (offsetState.value + Float.fromBits((offset.packedValue shr 32).toInt())).coerceIn(0f, trackWidth.toFloat())
        }
        action.consume()
    }
}
