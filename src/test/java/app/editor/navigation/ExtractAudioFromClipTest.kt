package app.editor.navigation

import adjustment.AudioFileDraftModel
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import app.EditorState
import app.bravevel.EditorTouch
import app.editor.ComposeTree
import app.editor.ComposeTree.click
import app.ffmpeg.TestVideos
import app.storage.FileManager
import com.selvivan.video_merger.start.EditorFromHome
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

/** From home: Audio, Extract; the video picked writes its sound to an MP3 that the project gets as a track. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ExtractAudioFromClipTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun aPickedVideosSoundBecomesATrack() {
        EditorFromHome.open(tmp.root)
        click("Audio")
        // the audio tools: sound, audio, extract, record
        EditorTouch.tapTool(2)
        click("Holiday (2)")
        click("b.mp4")
        click("Next (1)")
        // the sound goes to the audio folder; the track comes once it is written
        val folder = File(FileManager.getOrCreateFolder("InternalAudioDirectory/"))
        EditorTouch.await { folder.listFiles()!!.any { it.name.endsWith(".mp3") } && "b.mp4" !in ComposeTree.texts() }
        // the editor's Export takes taps again once the editor has reloaded
        EditorTouch.await {
            var n = ComposeTree.nodes().firstOrNull { it.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { t -> t.text == "Export" } }
            while (n != null && SemanticsActions.OnClick !in n.config) n = n.parent
            n != null
        }
        click("Export")
        EditorTouch.await { EditorState.profile != null }
        val track = EditorState.profile!!.audioModelList.filterIsInstance<AudioFileDraftModel>().single()
        val mp3 = File(track.fileModel.filePath!!)
        assertEquals(folder, mp3.parentFile)
        assertEquals(2.0, TestVideos.probeSeconds(mp3), 0.1)
    }
}
