/*
 * Dispose half of DisposableEffectBlock; after it runs, launchRequest fails its launcher check.
 */
package app.permission3

import androidx.compose.runtime.DisposableEffectResult

// 销毁时清空Launcher
internal class LauncherDisposable(val state: RecordAudioPermissionState) :
    DisposableEffectResult {
    override fun dispose() {
        state.launcher = null // 清空
    }
}
