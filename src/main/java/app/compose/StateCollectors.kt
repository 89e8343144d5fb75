package app.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.state.StateHolder
import androidx.compose.runtime.collectAsState
import kotlinx.coroutines.flow.StateFlow

/** The holder's value as Compose state, following each value it is set to while composed. */
@Composable
fun <T> StateHolder<T>.collectAsMutableState(): State<T> {
    val state = remember(this) { mutableStateOf(value) }
    DisposableEffect(this) {
        val observer: (T) -> Unit = { state.value = it }
        addObserver(observer)
        onDispose { removeObserver(observer) }
    }
    return state
}

/** Compose state is read as it is. */
@Composable
fun <T> State<T>.collectAsMutableState(): State<T> = this

/** A flow's value as Compose state. */
@Composable
fun <T> StateFlow<T>.collectAsMutableState(): State<T> = collectAsState()
