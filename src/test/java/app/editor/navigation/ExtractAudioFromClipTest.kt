package app.editor.navigation

import adjustment.AudioFileDraftModel
import app.bravevel.EditorTouch
import app.editor.ComposeTree
import app.editor.ComposeTree.click
import app.editor.timeline.TimelineOnScreen
import app.ffmpeg.TestVideos
import app.storage.FileManager
import com.selvivan.video_merger.start.EditorFromHome
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** From home: Audio, Extract; the video picked writes its sound to an MP3 that the project gets as a track. */
@RunWith(RobolectricTestRunner::class)
class ExtractAudioFromClipTest : TimelineOnScreen() {
    @Test
    fun aPickedVideosSoundBecomesATrack() {
        open()
        EditorFromHome.loaded()
        // the audio tools: sound, audio, extract, record
        ComposeTree.open("Audio") { EditorTouch.row() != null }
        EditorTouch.tapTool(2)
        click("Holiday (2)")
        click("b.mp4")
        click("Next (1)")
        // the sound goes to the audio folder; the project has the track once it is written
        until { editor.fileModelRepository.state.audioModelList.isNotEmpty() }
        val track = EditorFromHome.export().audioModelList.filterIsInstance<AudioFileDraftModel>().single()
        val mp3 = File(track.fileModel.filePath!!)
        assertEquals(File(FileManager.getOrCreateFolder("InternalAudioDirectory/")), mp3.parentFile)
        assertEquals(2.0, TestVideos.probeSeconds(mp3), 0.1)
    }
}
