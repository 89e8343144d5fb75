/*
 * On dispose, passes the target to loader.d every time; the cleanup steps that follow run only for
 * the first dispose that finds loader.j false.
 */
package app.ui.master

import androidx.compose.runtime.DisposableEffectResult
import kotlinx.coroutines.cancel

class DisposeAction(
    private val loader: s3.g_2,
    private val target: D3.g_2,
) : DisposableEffectResult {
    override fun dispose() {
        loader.d(target)
        // Shut the loader down only once.
        if (!loader.j.getAndSet(true)) {
            loader.e.cancel(null)
            loader.f.b()
            loader.e()?.clear()
        }
    }
}
