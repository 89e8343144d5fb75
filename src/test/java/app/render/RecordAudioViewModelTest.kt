package app.render

import adjustment.AudioFileDraftModel
import android.Manifest.permission.RECORD_AUDIO
import androidx.compose.ui.geometry.Offset
import app.bravevel.EditorTouch
import app.editor.ComposeTree
import app.editor.timeline.TimelineOnScreen
import com.selvivan.video_merger.start.EditorFromHome
import java.io.File
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** From home: Audio, Record; a tap counts down and records (the host's shadow recorder), a tap stops, Done adds the voice-over as a track. */
@RunWith(RobolectricTestRunner::class)
class RecordAudioViewModelTest : TimelineOnScreen() {
    @Test
    fun countsDownRecordsAVoiceOverAndDoneAddsItAsATrack() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RECORD_AUDIO)
        open()
        // the audio tools: sound, audio, extract, record
        ComposeTree.open("Audio") { EditorTouch.row() != null }
        EditorTouch.tapTool(3)
        // the record button stands under the panel's title, 101 units high
        val title = bounds("Record")
        val button = listOf(title.center.x to title.center.y + unit(70f))
        touch(button, at = Offset.Zero)
        // the countdown: 3, 2, 1 on the button
        ComposeTree.waitFor("About to record")
        assertTrue(ComposeTree.texts().toString(), "3" in ComposeTree.texts())
        // the recording time shows while it records
        until { ComposeTree.texts().any { it.matches(Regex("[0-9]+[.,][0-9]{2}")) } }
        touch(button, at = Offset.Zero)
        ComposeTree.waitFor("Tap or press and hold")
        ComposeTree.click("Done")
        until { editor.fileModelRepository.state.audioModelList.isNotEmpty() }
        val file = File((EditorFromHome.export().audioModelList.single() as AudioFileDraftModel).fileModel.filePath!!)
        assertTrue(file.name, file.name.startsWith("VOICEOVER") && file.exists())
    }
}
