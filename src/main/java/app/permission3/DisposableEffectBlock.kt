/*
 * A function object usable as a DisposableEffect body: on entry it stores the launcher on the
 * state, and the LauncherDisposable it returns clears it on exit.
 */
package app.permission3

import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

internal class DisposableEffectBlock(
    val state: RecordAudioPermissionState,
    val launcher: ActivityResultLauncher<String>
) :
    (DisposableEffectScope) -> DisposableEffectResult {
    override
    fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        state.launcher = launcher
        return LauncherDisposable(state)
    }
}
