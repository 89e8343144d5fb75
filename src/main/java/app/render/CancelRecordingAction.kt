/*
 * Cancels a recording by resetting and releasing the recorder, then clearing the start time,
 * recorder and file.
 */
package app.render

import android.util.Log

class CancelRecordingAction(
    private val viewModel: RecordAudioViewModel
) {
    suspend operator fun invoke() {
        val audio = viewModel.recorder

        audio.startTime = 0L
        audio.recorder?.apply {
            // Errors are logged rather than rethrown, so the fields below still get cleared.
            try {
                reset()
                release()
            } catch (e: Exception) {
                Log.e("AudioRecorder", "Error releasing MediaRecorder", e)
            }
        }
        audio.recorder = null
        audio.outputFile = null
    }
}
