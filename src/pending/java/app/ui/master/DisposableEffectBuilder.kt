/*
 * Builds a disposable-effect body that returns an EditorScreen.DisposeAction holding the given
 * observer and callback.
 */
package app.ui.master

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

class DisposableEffectBuilder(
    private val observer: s3.g_2,
    private val callback: D3.g_2
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        return EditorScreen.DisposeAction(observer, callback)
    }
}
