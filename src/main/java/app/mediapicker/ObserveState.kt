package app.mediapicker

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.state.MutableState

/**
 * The holder's value, read in composition: the composition recomposes when it is set.
 */
@Composable
fun <T : Any> MutableState<T>.observe(): T {
    val state = remember(this) { mutableStateOf(value) }
    DisposableEffect(this) {
        val observer: (T) -> Unit = { state.value = it }
        addObserver(observer)
        onDispose { removeObserver(observer) }
    }
    return state.value
}
