/*
 * Keeps a permission state's status fresh by observing the current lifecycle owner.
 */
package app.permission3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner

@Composable
fun PermissionLifecycleEffect(
    permissionState: RecordAudioPermissionState,
    event: Lifecycle.Event = Lifecycle.Event.ON_RESUME,
) {
    // permissionState变化时重新创建观察者
    val lifecycleObserver = remember(permissionState) {
        LifecycleResumeObserver(event, permissionState)
    }
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // Changing either key removes the old observer before the new one is added. A newly added
    // observer receives events up to the current state, so an already resumed screen re-checks at
    // once.
    DisposableEffect(lifecycle, lifecycleObserver) {
        lifecycle.addObserver(lifecycleObserver)
        ObserverRemover(lifecycle, lifecycleObserver)
    }
}
