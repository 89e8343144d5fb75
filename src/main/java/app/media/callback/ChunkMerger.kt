/*
 * Starts the chunk pass once the preceding session succeeds. It lists the chunk_ files in tempDir
 * and sorts them by name. It then pairs each chunk with a rev_-prefixed target in the same
 * directory and hands both lists to VideoTranscoder.reverseChunks with a fresh counter. An error,
 * or finding no chunks, ends with onSearch then onCancel.
 */
package app.media.callback

import app.ffmpeg.SessionListener
import app.video.VideoTranscoder
import kotlin.jvm.internal.Ref
import ui.listener.ViewListener
import java.io.File

internal class ChunkMerger(
    private val encoder: ViewListener,
    private val tempDir: File,
    private val outputPath: String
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
        // listFiles returns null when tempDir is not a readable directory, and orEmpty turns that
        // into an empty list.
        val chunks = tempDir.listFiles(ChunkFileFilter())
            ?.sortedWith(FileNameComparator())
            ?.toList()
            .orEmpty()
        if (chunks.isEmpty()) {
            encoder.onSearch()
            encoder.onCancel()
            return
        }

        // Starts at 0 and is shared by reference with every ChunkMergeCallback in the chain.
        val counter = Ref.FloatRef()
        val reversedChunks = ArrayList<File>(chunks.size)
        // reversedChunks keeps the same index order as chunks, so chunk_a maps to rev_chunk_a.
        for (chunk in chunks) {
            reversedChunks.add(File(tempDir, "rev_${chunk.name}"))
        }
        VideoTranscoder.reverseChunks(
            counter,
            chunks,
            tempDir,
            outputPath,
            reversedChunks,
            encoder
        )
    }

    override fun onFinished() {

    }

    private class FileNameComparator : java.util.Comparator<File> {
        override fun compare(left: File, right: File): Int {
            // Plain String order of names, for example chunk_01 before chunk_02.
            return compareValues(left.name, right.name)
        }
    }
}
