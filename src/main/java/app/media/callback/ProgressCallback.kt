/*
 * Forwards session events to the ViewListener. Progress is reported as a fraction of totalMicros,
 * and start, error, success and finish each map to one listener call. Unlike the logging variant,
 * it also forwards onStart.
 */
package app.media.callback

import app.ffmpeg.SessionListener
import ui.listener.ViewListener

internal class ProgressCallback(
    val encoder: ViewListener,
    private val totalMicros: Long,
) : SessionListener() {

    override fun onProgress(message: String) {
        val re = message.split(" ")
        // Example: a token of 250 with totalMicros 1,000,000 gives 250,000 / 1,000,000 = 0.25.
        val timeMicros = re[0].toFloat() * 1000
        val progress = timeMicros / totalMicros
        encoder.onProgress(progress)
    }

    override fun onError(message: String) {
        encoder.onSearch()
    }

    override fun onStart() {
        encoder.onStart()
    }

    override fun onSuccess(message: String) {
        encoder.onClear()
    }

    override fun onFinished() {
        encoder.onCancel()
    }
}
