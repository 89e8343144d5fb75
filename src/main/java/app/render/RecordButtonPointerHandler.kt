/*
 * Turns presses on the record button into recording actions. Each press calls onStart and
 * schedules a delayed start, then waits for release. On release it acts on the current
 * recordingState: it stops an active recording, starts a countdown from idle, or does nothing
 * during a countdown.
 */
package app.render

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class RecordButtonPointerHandler(
    private val onStart: () -> Unit,
    private val scope: CoroutineScope,
    private val viewModel: RecordAudioView,
    private val recordingState: State<RecordingState>
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        detectTapGestures(onPress = {
            onStart()

            var longPressTriggered = false
            // Starts recording if the press is still held after 300 ms
            scope.launch {
                delay(300)
                // The flag is set once release returns, so a tap released at 120 ms sets it first
                // and this check skips startRecording.
                if (!longPressTriggered) {
                    viewModel.viewState.startRecording()
                }
            }
            tryAwaitRelease()
            longPressTriggered = true

            when (recordingState.value) {
                is RecordingState.Recording -> viewModel.viewState.stopRecording(
                    ActionDispatcher(
                        viewModel,
                        viewModel.viewState
                    )
                )

                is RecordingState.Idle -> {
                    // Launched in scope, so the press handler returns without waiting for the
                    // countdown.
                    scope.launch { viewModel.viewState.startRecordingWithCountdown() }
                }

                is RecordingState.Countdown -> {}
            }
        })
    }
}
