/*
 * Handles the end of one chunk's transcoding session in a chained chunk pass. On success it
 * increments the shared counter, reports the fraction done to the ViewListener, and calls
 * VideoTranscoder.reverseChunks again with the same lists and counter, so the next chunk's session
 * starts. On error it calls onSearch and then onCancel, ending the chain.
 */
package app.media.callback

import app.ffmpeg.SessionListener
import app.video.VideoTranscoder
import kotlin.jvm.internal.Ref
import ui.listener.ViewListener
import java.io.File

internal class ChunkMergeCallback(
    val counter: Ref.FloatRef,
    val encoder: ViewListener,
    val chunks: List<File>,
    val tempDir: File,
    val outputFileName: String,
    val reversedChunks: ArrayList<File>,
    val reversedChunk: File
) : SessionListener() {

    override fun onProgress(message: String) {
    }

    override fun onError(message: String) {
        val error = reversedChunk.name
        encoder.onSearch()
        encoder.onCancel()
    }

    override fun onStart() {
    }

    override fun onSuccess(message: String) {
        counter.element++
        encoder.onProgress(counter.element / chunks.size)
        VideoTranscoder.reverseChunks(
            counter,
            chunks,
            tempDir,
            outputFileName,
            reversedChunks,
            encoder
        )
    }

    override fun onFinished() {

    }
}
