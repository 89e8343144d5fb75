package app.bravevel

import adjustment.AudioFileDraftModel
import android.os.Looper
import app.device.AnalyticsLogger
import app.editor.EditorProject
import app.editor.toolmenu.ToolMenuItems
import app.firebase.FirebaseService
import com.draranor.editor.data.enums.EditorFeatureViewType
import file.models.AudioFileModel
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The audio panel's split on a real project: the selected track is cut at the playhead (the other track tools run from home in AudioTrackToolsTest). */
@RunWith(RobolectricTestRunner::class)
class AudioViewModelTest {

    // a tool click is released 250 ms later on the main looper
    private fun click(audio: AudioViewModel, tool: app.model.ButtonItem) {
        audio.onButtonClicked(tool)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
    }

    // the editor's Firebase link stays set in this sandbox's AnalyticsLogger otherwise
    @After
    fun unsetFirebase() {
        AnalyticsLogger::class.java.getDeclaredField("firebaseService").apply { isAccessible = true }.set(null, null)
        EditorProject.closeAll()
    }

    @Test
    fun splitCutsTheSelectedTrackAtThePlayhead() {
        val vm = EditorProject.open()
        AnalyticsLogger.firebaseService = FirebaseService(vm.getProjectInfo().getContext())
        val config = vm.fileModelRepository.state
        val audio = AudioViewModel(vm::getTimelineState, { ArrayList(config.audioModelList) }, {}, vm)
        // text to audio stays "Coming Soon..." while the remote flag is off
        assertFalse(audio.primaryButtons.any { it.name == ToolMenuItems.textToAudio().name })

        click(audio, ToolMenuItems.addSound())
        assertEquals(EditorFeatureViewType.AUDIO_SOUND, audio.featureViewType.value)
        audio.addAudioFile(AudioFileModel(title = "sound.mp3", filePath = "sound.mp3", duration = 1_000_000L))
        audio.notifyListener()
        val track = config.audioModelList.single() as AudioFileDraftModel
        assertEquals(1_000_000L, track.endTime)

        audio.setSelectedItem(track)
        vm.playheadPosition.value = 400_000L
        click(audio, ToolMenuItems.splitAudio())
        val tail = config.audioModelList[1] as AudioFileDraftModel
        assertEquals(400_000L, track.endTime)
        assertEquals(400_001L, tail.startTime)
        assertEquals(400_001L, tail.seekTime)
    }
}
