package dalrodor

import androidx.compose.ui.input.pointer.PointerInputChange as w_2
import androidx.compose.runtime.MutableState as o0_2
import androidx.compose.ui.geometry.Offset as c_2

class SliderInteractionHandler(
    private val sliderState: DalroDor,
    private val isDraggedState: o0_2<Boolean>
) : (w_2, c_2) -> Unit {
    /**
     * Adds the drag's x delta to the offset and clamps it to [0, trackWidth]; the y part is
     * ignored.
     */
    override fun invoke(action: w_2, offset: c_2) {
        isDraggedState.value = true
        with(sliderState.viewModel) {
            // The drag's x lies in the high 32 bits of the packed value
            this.offsetState.value =
                (offsetState.value + Float.fromBits((offset.packedValue shr 32).toInt())).coerceIn(0f, trackWidth.toFloat())
        }
        action.consume()
    }
}
