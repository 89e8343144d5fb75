/*
 * On release, clears the dragging flag only when the slider is not enabled, and then calls
 * onRelease in every case; the velocity is not used.
 */
package app.ui.master

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

class CenterSliderReleaseCoroutine(
    private val enabled: Boolean,
    private val onRelease: () -> Unit,
    private val draggingState: MutableState<Boolean>
) : suspend CoroutineScope.(Float) -> Unit {
    override suspend fun invoke(scope: CoroutineScope, velocity: Float) {
        if (!enabled) {
            draggingState.value = false
        }
        onRelease()
    }
}
