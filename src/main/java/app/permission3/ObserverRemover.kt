/*
 * Dispose half of PermissionLifecycleEffect: unregisters the observer from the lifecycle it was
 * added to.
 */
package app.permission3

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.compose.runtime.DisposableEffectResult

// 销毁时移除监听
internal class ObserverRemover(
    val lifecycle: Lifecycle,
    val observer: LifecycleEventObserver
) :
    DisposableEffectResult {
    override fun dispose() {
        lifecycle.removeObserver(observer)
    }
}
