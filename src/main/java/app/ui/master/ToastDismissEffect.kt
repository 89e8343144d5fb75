/*
 * Waits duration milliseconds, then calls onDismiss; cancellation skips the call.
 */
package app.ui.master

import kotlinx.coroutines.delay

suspend fun ToastDismissEffect(duration: Long, onDismiss: () -> Unit) {
    delay(duration)
    onDismiss.invoke()
}
