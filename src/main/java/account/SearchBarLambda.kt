/*
 * A callable that switches on kind. Kind 0 clears focus on a FocusManager target. Any other kind
 * clamps a Float input into a SliderState's range, applies it, and returns whether the value
 * changed.
 */
package account

import androidx.compose.material3.SliderState
import androidx.compose.ui.focus.FocusManager

class SearchBarLambda(val target: Any, val kind: Int) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? = when (kind) {
        0 -> {
            (target as FocusManager).run {
                clearFocus(false)
            }
        }
        else -> {
            (target as SliderState).run {
                val clamped = (input as Float).coerceIn(valueRange.start, valueRange.endInclusive)
                if (clamped != value) {
                    // A present onValueChange callback receives the clamped value, and value is
                    // then not assigned directly.
                    onValueChange?.let {
                        it(clamped)
                    } ?: run { value = clamped }
                    onValueChangeFinished?.invoke()
                    true
                } else {
                    false
                }
            }
        }
    }
}
