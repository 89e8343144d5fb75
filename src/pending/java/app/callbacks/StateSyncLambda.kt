/*
 * Callback whose behaviour depends on the constructor that built it. In mode 0 it copies an
 * Offset's x and y into two float states and returns Unit. In mode 1 it rounds the state's value
 * into an IntOffset with x set to 0 and y set to the rounded value.
 */
package app.callbacks

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntOffset
import app.ui.callbacks.CallbackHost
import kotlin.math.roundToInt

class StateSyncLambda private constructor(
    private val mode: Int,
    private val state: MutableState<Float>,
    private val source: Any // second state in mode 0, host in mode 1
) : (Any) -> Any {

    constructor(host: CallbackHost, state: MutableState<Float>) : this(1, state, host)

    constructor(state: MutableState<Float>, yState: MutableState<Float>) : this(0, state, yState)

    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(obj: Any): Any = when (mode) {
        0 -> {
            val yState = source as MutableState<Float>
            val offsetValue = obj as Offset
            val newLeft = offsetValue.x
            state.value = newLeft
            yState.value = offsetValue.y
            Unit
        }
        else -> {
            val host = source as CallbackHost
            val floatValue = (state.value as Number).toFloat()
            host.javaClass
            // NaN becomes 0 and 2.5 rounds to 3. Masking to the low 32 bits stops a negative value
            // from sign-extending into the x half.
            val rounded = if (floatValue.isNaN()) 0 else floatValue.roundToInt()
            val offsetPacked = rounded.toLong() and 0xFFFFFFFFL
            IntOffset((0L shl 32) or offsetPacked)
        }
    }
}
