/*
 * Clears the label flag after 2000 ms and calls onDismiss 500 ms later, 2.5 s after the start. If
 * the coroutine is cancelled during either delay, the remaining steps are skipped.
 */
package app.ui.master

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class ToastDismissCoroutine(
    private val onDismiss: () -> Unit,
    private val label: MutableState<Boolean>
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(2000)
        label.value = false
        delay(500)
        onDismiss()
    }
}
