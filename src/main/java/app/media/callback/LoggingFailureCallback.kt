/*
 * Turns session progress messages into a fraction for the ViewListener. It logs errors under the
 * _test_ tag before calling onSearch, calls onClear on success, and calls onCancel in onFinished.
 */
package app.media.callback

import android.util.Log
import app.ffmpeg.SessionListener
import ui.listener.ViewListener

internal class LoggingFailureCallback(
    val encoder: ViewListener,
    private val totalMicros: Long,
) : SessionListener() {

    override fun onProgress(message: String) {
        val re = message.split(" ")
        // The first space-separated token is scaled by 1000 to match totalMicros. A non-numeric
        // token makes toFloat throw NumberFormatException.
        val timeMicros = re[0].toFloat() * 1000
        // Example: a token of 1500 gives 1,500,000 / 3,000,000 = 0.5.
        val progress = timeMicros / totalMicros
        encoder.onProgress(progress)
    }

    override fun onError(message: String) {
        Log.d("_test_", "onFailure: $message")
        encoder.onSearch()
    }

    override fun onSuccess(message: String) {
        encoder.onClear()
    }

    override fun onFinished() {
        encoder.onCancel()
    }
}
