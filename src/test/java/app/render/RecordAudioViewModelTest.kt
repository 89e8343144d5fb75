package app.render

import app.editor.EditorProject
import app.ffmpeg.TestVideos
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RecordAudioViewModelTest {
    @Test
    fun countsDownRecordsAVoiceOverFileAndStops() {
        val editor = EditorProject.open()
        val recorder = RecordAudioViewModel(editor)
        val seen = ArrayList<RecordingState>()
        recorder.state.addObserver { seen.add(it) } // replays Idle first
        recorder.countdownEnabled.value = true
        runBlocking { recorder.startRecordingWithCountdown() }
        assertEquals(listOf(RecordingState.Idle, RecordingState.Countdown(3), RecordingState.Countdown(2),
            RecordingState.Countdown(1), RecordingState.Recording), seen)
        val file = File(recorder.currentRecordingInfo!!.filePath!!)
        assertTrue(file.name.startsWith("VOICEOVER") && file.exists())
        var done = false
        recorder.stopRecording { done = true }
        TestVideos.idleUntil { done }
        assertEquals(RecordingState.Idle, recorder.state.value)
        assertEquals(file.path, recorder.currentRecordingInfo!!.filePath)
    }
}
