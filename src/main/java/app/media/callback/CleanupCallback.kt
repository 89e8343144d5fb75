/*
 * Finishes a job. On success it clears the view, deletes everything under tempDir including the
 * directory itself, then calls onCancel. On error it calls onSearch and then onCancel.
 */
package app.media.callback

import app.ffmpeg.SessionListener
import ui.listener.ViewListener
import java.io.File

internal class CleanupCallback(
    val encoder: ViewListener,
    val tempDir: File,
    outputPath: String
) : SessionListener() {

    override fun onProgress(message: String) {
    }

    override fun onError(message: String) {
        encoder.onSearch()
        encoder.onCancel()
    }

    override fun onStart() {
    }

    override fun onSuccess(message: String) {
        encoder.onClear()
        // Delete temp files after successful encoding
        if (tempDir.exists()) {
            // Bottom-up order deletes children before their parent, so each directory is already
            // empty when its own delete runs.
            tempDir.walkBottomUp().forEach { file ->
                if (file.delete() || !file.exists()) return@forEach
            }
        }
        encoder.onCancel()
    }

    override fun onFinished() {
    }
}
