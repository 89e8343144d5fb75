package app.state

import android.graphics.Matrix
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

object StateUtils {
    fun <T : Any> createState(initialValue: T): MutableState<T> {
        return MutableState(initialValue)
    }

    fun <T : Any> stateOf(value: T): MutableState<T> = createState(value)

    /** The holder's value as Compose state: a composition that reads it recomposes when it is set. */
    @Composable
    fun <T> observe(holder: StateHolder<T>): State<T> {
        val state = remember(holder) { mutableStateOf(holder.value) }
        DisposableEffect(holder) {
            val observer: (T) -> Unit = { state.value = it }
            holder.addObserver(observer)
            onDispose { holder.removeObserver(observer) }
        }
        return state
    }

    // Writes the 3x3 part of the 4x4 values into [matrix], then restores the first nine entries.
    fun reorderMatrixValues(matrix: Matrix, dest: FloatArray) {
        val v0 = dest[0]
        val v1 = dest[1]
        val v2 = dest[2]
        val v3 = dest[3]
        val v4 = dest[4]
        val v5 = dest[5]
        val v6 = dest[6]
        val v7 = dest[7]
        val v8 = dest[8]
        // Read before overwriting: entries 12 and 13 hold the x and y translation and move to 2
        // and 5.
        val v12 = dest[12]
        val v13 = dest[13]
        val v15 = dest[15]
        dest[0] = v0
        dest[1] = v4
        dest[2] = v12
        dest[3] = v1
        dest[4] = v5
        dest[5] = v13
        dest[6] = v3
        dest[7] = v7
        dest[8] = v15
        matrix.setValues(dest)
        // Restoring the first nine entries leaves dest as the caller passed it.
        dest[0] = v0
        dest[1] = v1
        dest[2] = v2
        dest[3] = v3
        dest[4] = v4
        dest[5] = v5
        dest[6] = v6
        dest[7] = v7
        dest[8] = v8
    }

    // Expands the 3x3 values of [matrix] into a 4x4 array.
    fun expandMatrixValues(matrix: Matrix, dest: FloatArray) {
        // dest needs at least 16 entries; getValues fills the first nine in row-major 3x3 order.
        matrix.getValues(dest)
        val v0 = dest[0]
        val v1 = dest[1]
        val v2 = dest[2]
        val v3 = dest[3]
        val v4 = dest[4]
        val v5 = dest[5]
        val v6 = dest[6]
        val v7 = dest[7]
        val v8 = dest[8]
        dest[0] = v0
        dest[1] = v3
        // Example: x translation at 3x3 index 2 moves to 4x4 index 12, and the z row and column
        // become identity.
        dest[2] = 0f
        dest[3] = v6
        dest[4] = v1
        dest[5] = v4
        dest[6] = 0f
        dest[7] = v7
        dest[8] = 0f
        dest[9] = 0f
        dest[10] = 1f
        dest[11] = 0f
        dest[12] = v2
        dest[13] = v5
        dest[14] = 0f
        dest[15] = v8
    }
}

fun <T : Any> createState(value: T): MutableState<T> = StateUtils.createState(value)

/** The holder's value as Compose state, read the way a flow is collected. */
@Composable
fun <T> StateHolder<T>.collectAsState(): State<T> = StateUtils.observe(this)
