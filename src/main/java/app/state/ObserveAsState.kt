package app.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

/**
 * The holder's value as Compose state: it follows the holder's observers while composed.
 */
@Composable
fun <T> StateHolder<T>.observeAsState(): State<T> {
    val state = remember(this) { mutableStateOf(value) }
    DisposableEffect(this) {
        val observer: (T) -> Unit = { state.value = it }
        addObserver(observer)
        onDispose { removeObserver(observer) }
    }
    return state
}
