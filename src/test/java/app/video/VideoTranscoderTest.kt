package app.video

import android.app.Activity
import android.content.Context
import app.ffmpeg.TestVideos
import app.media.callback.ChunkMerger
import app.storage.FileManager
import file.models.VideoFileModel
import file.models.VideoMetaData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ui.listener.ViewListener
import java.io.File

/**
 * Compress and reverse through the FFmpeg stand-in on real clips: compressVideo as the compress
 * action calls it, and the reverse chain from the point where the action's 5 s segments exist
 * (ChunkMerger: each chunk reversed, then joined last-first).
 */
@RunWith(RobolectricTestRunner::class)
class VideoTranscoderTest {
    @get:Rule
    val tmp = TemporaryFolder()

    class Events : ViewListener {
        val seen = mutableListOf<String>()
        override fun onCancel() { seen.add("end") }
        override fun onSearch() { seen.add("failed") }
        override fun onClear() { seen.add("done") }
        override fun onProgress(value: Float) {}
        override fun onStart() { seen.add("start") }
    }

    private fun context(): Context {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        FileManager.baseDirectory = activity.filesDir.absolutePath
        return activity
    }

    @Test
    fun compressGivesAScaledVideoOfTheSameLength() {
        val context = context()
        val clip = TestVideos.clip(context.filesDir, "clip.mp4", 2.0, true)
        val out = File(tmp.root, "small.mp4")
        val events = Events()
        VideoTranscoder.compressVideo(context, VideoFileModel(fileUri = clip.path, metaData = VideoMetaData(duration = 2_000_000)),
            out.path, VideoMetaData(fps = 15f, dimension = 160 to 120), events)
        TestVideos.idleUntil { events.seen.contains("end") }

        assertEquals(listOf("start", "done", "end"), events.seen)
        assertEquals(2.0, TestVideos.probeSeconds(out), 0.15)
        assertEquals("160,120", TestVideos.run(listOf("ffprobe", "-v", "error", "-select_streams", "v",
            "-show_entries", "stream=width,height", "-of", "csv=p=0", out.path)))
    }

    @Test
    fun reversedChunksAreJoinedIntoOneVideoOfTheWholeLength() {
        val chunks = tmp.newFolder("reverse_chunks")
        TestVideos.clip(chunks, "chunk_000.mp4", 2.0, true)
        TestVideos.clip(chunks, "chunk_001.mp4", 1.0, true)
        val out = File(tmp.root, "reversed.mp4")
        val events = Events()
        ChunkMerger(events, chunks, out.path).onSuccess("")
        TestVideos.idleUntil { events.seen.contains("end") }

        assertEquals(listOf("done", "end"), events.seen)
        assertEquals(3.0, TestVideos.probeSeconds(out), 0.15)
        assertFalse(chunks.exists())
        assertTrue(out.length() > 0)
    }
}
