/*
 * Runs the extract-audio action on a clip in the project's base folder, writes an MP3 of about two
 * seconds, and counts onClear calls on a listener to tell when each run has finished.
 */
package app.editor.navigation

import app.editor.EditorProject
import app.ffmpeg.TestVideos
import app.storage.FileManager
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ui.listener.ViewListener

@RunWith(RobolectricTestRunner::class)
class ExtractAudioActionTest {
    @Test
    fun extractsTheClipsAudioToAnMp3() {
        EditorProject.open()
        val clip = File(FileManager.baseDirectory, "a.mp4")
        val mp3 = File(FileManager.baseDirectory, "a.mp3")
        // Only onClear is counted; it is the sign of completion, and the other callbacks are
        // ignored.
        var cleared = 0
        val listener = object : ViewListener {
            override fun onCancel() {}
            override fun onSearch() {}
            override fun onClear() { cleared++ }
            override fun onProgress(value: Float) {}
            override fun onStart() {}
        }
        ExtractAudioAction()(clip.path, mp3.path, listener)
        // The first run finishes off the calling thread, so the looper idles until one onClear
        // arrives before the file is probed.
        TestVideos.idleUntil { cleared == 1 }
        assertEquals(2.0, TestVideos.probeSeconds(mp3), 0.1)
        // An existing output counts as done without running FFmpeg again.
        ExtractAudioAction()(clip.path, mp3.path, listener)
        // There is no wait here, so the second onClear has to arrive during the call itself.
        assertEquals(2, cleared)
    }
}
