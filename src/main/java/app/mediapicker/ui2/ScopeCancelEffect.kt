/*
 * Cancels the wrapped coroutine scope when a Compose disposable effect is disposed, stopping any
 * coroutines still running in it.
 */
package app.mediapicker.ui2

import androidx.compose.runtime.DisposableEffectResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

class ScopeCancelEffect(val scope: CoroutineScope) : DisposableEffectResult {
    override fun dispose() {
        scope.cancel(null)
    }
}
