/*
 * One callback with two uses, chosen by transitionFunctionIndex. Index 0 turns a slider Float into
 * a transition duration on the ViewState's view model. Any other index converts a measured height
 * from pixels to dp and writes it into a MutableState.
 */
package editor.compose

import android.content.res.Resources
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp
import kotlin.math.max
import kotlin.math.min

class BoundCallback(
    val owner: Any,
    val transitionFunctionIndex: Int,
) : Function1<Any?, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        if (transitionFunctionIndex == 0) {
            val viewModel = (owner as ViewState).viewModel
            val progressPercentage = value as Float
            val minDuration = viewModel.maxDurationMs
            val durationState = viewModel.selectedTransitionName

            // keep the selected duration between the view model's lower and upper bounds
            durationState.value = min(
                max((progressPercentage * minDuration).toLong(), minDuration), viewModel.thresholdMs
            )
            // For example, with maxDurationMs 2000, thresholdMs 5000 and a value of 1.5, 3000
            // passes both bounds and is copied into the current transition model.
            viewModel.currentTransitionModel.transitionDuration =
                (durationState.value as Number).toLong()
        } else {
            // height of the measured layout, converted from pixels to dp
            val coordinates = value as P0.o_2
            val height = (coordinates.a() and 0xffffffffL).toInt() / Resources.getSystem().displayMetrics.density
            (owner as MutableState<Dp>).value = Dp(height)
        }
    }
}
