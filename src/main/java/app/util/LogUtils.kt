package app.util

import android.util.Log

/**
 * The log helper the player tasks call: writes the three message parts joined, as an error under
 * the tag, the same line the PlayerBridge wrappers log.
 */
object LogUtils {
    fun logConcat(start: String, middle: String, end: String, tag: String) {
        Log.e(tag, start + middle + end)
    }
}
