/*
 * Extracts the audio of a video into a separate file by queuing an ffmpeg command, with progress
 * reported through the listener.
 */
package app.editor.navigation

import java.io.File
import app.media.callback.ProgressCallback
import app.ffmpeg.FFmpegTaskQueue
import ui.listener.ViewListener

class ExtractAudioAction : (String, String, ViewListener) -> Unit {

    override operator fun invoke(inputFilePath: String, outputFilePath: String, listener: ViewListener) {
        // An empty input path returns without any listener call.
        if (inputFilePath.isEmpty()) return

        val file = File(outputFilePath)
        // An existing output is reused: the listener is cleared and no command is queued.
        if (file.exists()) {
            listener.onClear()
            return
        }

        // -vn drops the video stream, and libmp3lame encodes the audio as MP3.
        val ffmpegCommand = arrayOf(
            "-i", inputFilePath,
            "-vn",
            "-acodec", "libmp3lame",
            outputFilePath
        )

        var commandString = ""
        for (argument in ffmpegCommand) {
            commandString = commandString + argument + " "
        }

        val inputFile = File(inputFilePath)
        // The input size goes to the progress callback; File.length returns 0 for a missing file.
        val inputFileSize = inputFile.length()
        val queue = FFmpegTaskQueue.getInstance()
        queue.enqueue(ffmpegCommand, ProgressCallback(listener, inputFileSize))
    }
}
