/*
 * Builds two reversed chunk files in a temporary folder and runs `ChunkMerger` on them directly.
 * It records the listener callbacks as words and waits for the last one. It then checks the
 * callback order, the joined length, that the chunk folder was removed and that the output is not
 * empty.
 */
package app.video

import app.ffmpeg.TestVideos
import app.media.callback.ChunkMerger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ui.listener.ViewListener
import java.io.File

/**
 * Reverse through the FFmpeg stand-in on real clips, from the point where the action's 5 s segments
 * exist (ChunkMerger: each chunk reversed, then joined last-first). Compression runs from home in
 * EditorMediaPickerTest.
 */
@RunWith(RobolectricTestRunner::class)
class VideoTranscoderTest {
    @get:Rule
    val tmp = TemporaryFolder()

    /**
     * Turns each listener callback into a word so the test can assert their order. Progress is
     * ignored.
     */
    class Events : ViewListener {
        val seen = mutableListOf<String>()
        override fun onCancel() { seen.add("end") }
        override fun onSearch() { seen.add("failed") }
        override fun onClear() { seen.add("done") }
        override fun onProgress(value: Float) {}
        override fun onStart() { seen.add("start") }
    }

    @Test
    fun reversedChunksAreJoinedIntoOneVideoOfTheWholeLength() {
        val chunks = tmp.newFolder("reverse_chunks")
        TestVideos.clip(chunks, "chunk_000.mp4", 2.0, true)
        TestVideos.clip(chunks, "chunk_001.mp4", 1.0, true)
        val out = File(tmp.root, "reversed.mp4")
        val events = Events()
        // `onSuccess` starts the merge, and its string argument is passed as empty.
        ChunkMerger(events, chunks, out.path).onSuccess("")
        // The merge finishes asynchronously, so the test waits for the final callback.
        TestVideos.idleUntil { events.seen.contains("end") }

        assertEquals(listOf("done", "end"), events.seen)
        // The chunks last 2.0 s and 1.0 s, so the joined video must probe at 3.0 s, within 0.15 s.
        assertEquals(3.0, TestVideos.probeSeconds(out), 0.15)
        // The chunk folder is deleted once the merge is done.
        assertFalse(chunks.exists())
        assertTrue(out.length() > 0)
    }
}
