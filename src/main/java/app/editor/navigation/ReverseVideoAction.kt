/*
 * Checks whether a readable video already exists at the output path and stops early if so.
 * Otherwise it resolves the input's real path, cancels all queued ffmpeg tasks and queues a
 * command that splits the input into five-second chunk files. A ChunkMerger built from the
 * listener, the chunk directory and the output path is passed to the queue as that task's
 * callback.
 */
package app.editor.navigation

import android.media.MediaMetadataRetriever
import java.io.File
import app.media.callback.ChunkMerger
import app.ffmpeg.FFmpegTaskQueue
import ui.listener.ViewListener
import app.editor.model.FileConfigModel
import app.storage.FileManager

class ReverseVideoAction(private val owner: EditorAppNavigation) :
    (FileConfigModel, String, ViewListener) -> Unit {

    override operator fun invoke(videoFile: FileConfigModel, outputFilePath: String, listener: ViewListener) {

        val context = owner.editorInterface.getContext()
        val file = File(outputFilePath)
        if (file.exists()) {
            // Reuse the existing output when it already holds a video track
            val hasVideo = try {
                val retriever = MediaMetadataRetriever()
                try {
                    retriever.setDataSource(file.absolutePath)
                    val hasVideoValue = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO)
                    // extractMetadata returns null when the has-video key is absent, so only a
                    // non-null value counts as a video track.
                    hasVideoValue != null
                } finally {
                    retriever.release()
                }
            } catch (e: Exception) {
                false
            }
            if (hasVideo) {
                listener.onClear()
                listener.onCancel()
                return
            }
        }
        val inputFilePath = FileManager.getVideoPath(
            context,
            videoFile.displayPath
        )

        // When the input path cannot be resolved, the listener gets onSearch then onCancel, and
        // nothing is queued.
        if (inputFilePath.isEmpty()) {
            listener.onSearch()
            listener.onCancel()
            return
        }

        // Start the process
        listener.onStart()

        // Cancel previous tasks
        FFmpegTaskQueue.getInstance().cancelAll()

        val saveDir = File(outputFilePath).parentFile
        // With no parent directory, saveDir is null, and File(null, name) places the chunk folder
        // under the working directory.
        if (saveDir != null && !saveDir.exists()) saveDir.mkdirs()
        val tempChunks = File(saveDir, "reverse_chunks")
        if (!tempChunks.exists()) tempChunks.mkdirs()
        val chunkTime = 5
        val chunkDuration = chunkTime.toString()
        // Stream copy with -map 0 keeps every stream without re-encoding, so cuts fall on
        // keyframes and each chunk is only about five seconds long. -y overwrites chunks left from
        // an earlier run, and -reset_timestamps starts each chunk at zero, naming them
        // chunk_000.mp4, chunk_001.mp4 and so on.
        val ffmpegCommand = arrayOf(
            "-y",
            "-i", inputFilePath,
            "-c", "copy",
            "-map", "0",
            "-f", "segment",
            "-segment_time", chunkDuration,
            "-reset_timestamps", "1",
            "${tempChunks.absolutePath}/chunk_%03d.mp4"
        )

        val queue = FFmpegTaskQueue.getInstance()
        val callback = ChunkMerger(listener, tempChunks, outputFilePath)
        queue.enqueue(ffmpegCommand, callback)
    }
}
