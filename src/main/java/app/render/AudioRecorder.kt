/*
 * Mutable holder of the current MediaRecorder, its output file and its start time.
 */
package app.render

import android.content.Context
import android.media.MediaRecorder
import java.io.File

class AudioRecorder(val context: Context) {
    var recorder: MediaRecorder? = null
    var outputFile: File? = null
    var startTime: Long = 0L
}
