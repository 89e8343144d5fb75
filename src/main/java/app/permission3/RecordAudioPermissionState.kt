/*
 * Tracks the RECORD_AUDIO permission for Compose. status is a MutableState that getStatus reads
 * and LifecycleResumeObserver refreshes, while launcher is set by DisposableEffectBlock and
 * cleared by LauncherDisposable.
 */
package app.permission3

import android.Manifest.permission.RECORD_AUDIO
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

// launcher由外部注册后赋值，销毁时清空

class RecordAudioPermissionState(
    private val context: Context,
    private val activity: Activity
) : PermissionState {
    /**
     * Computed once at construction, so later changes arrive only through writes to status, such
     * as LifecycleResumeObserver's.
     */
    internal val status: MutableState<PermissionStatus2> = mutableStateOf(checkPermissionStatus())
    internal var launcher: ActivityResultLauncher<String>? = null

    override fun launchRequest() {
        // Throws IllegalStateException when called outside the effect that installs the launcher.
        check(launcher != null) { "ActivityResultLauncher cannot be null" }
        launcher?.launch(RECORD_AUDIO)
    }

    // 检查权限
    internal fun checkPermissionStatus(): PermissionStatus2 {
        return if (ContextCompat.checkSelfPermission(
                this.context,
                RECORD_AUDIO
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            PermissionStatus2.Granted
        } else {
            // Denied(true) when the platform says a rationale should be shown, Denied(false)
            // otherwise.
            PermissionStatus2.Denied(
                ActivityCompat.shouldShowRequestPermissionRationale(
                    this.activity,
                    RECORD_AUDIO
                )
            )
        }
    }

    override fun getStatus(): PermissionStatus2 {
        return status.value
    }
}
