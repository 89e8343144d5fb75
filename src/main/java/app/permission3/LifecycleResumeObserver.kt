/*
 * Re-reads the record-audio permission when the lifecycle reaches targetEvent, unless it is
 * already granted, and writes the result into the state's MutableState so Compose readers update.
 */
package app.permission3

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class LifecycleResumeObserver(
    val targetEvent: Lifecycle.Event,
    val state: RecordAudioPermissionState
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == targetEvent && state.getStatus() != PermissionStatus2.Granted) {
            val status = state.checkPermissionStatus()
            state.status.value = status
        }
    }
}
