package app.bravevel

import adjustment.AudioFileDraftModel
import android.Manifest.permission.READ_MEDIA_AUDIO
import app.editor.ComposeTree
import app.editor.ComposeTree.click
import app.editor.timeline.TimelineOnScreen
import app.ffmpeg.TestVideos
import com.selvivan.video_merger.screens.newFilePicker.EditorMediaPickerTest.Store
import com.selvivan.video_merger.start.EditorFromHome
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** From home: Audio, Audio; a song of the device's music, picked, becomes a track at the playhead. */
@RunWith(RobolectricTestRunner::class)
class AudioFromDeviceTest : TimelineOnScreen() {
    @Test
    fun aPickedSongBecomesATrackAtThePlayhead() {
        open()
        val song = File(tmp.newFolder("Music"), "song.mp3")
        TestVideos.run(listOf("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "sine=duration=1.5", song.path))
        Store.rows.add(arrayOf(Store.rows.size + 1L, song.name, song, "Music/"))
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_MEDIA_AUDIO)
        // the audio tools: sound, audio, extract, record
        ComposeTree.open("Audio") { EditorTouch.row() != null }
        EditorTouch.tapTool(1)
        click("Music (1)")
        click("song.mp3")
        click("Next (1)")
        until { editor.fileModelRepository.state.audioModelList.isNotEmpty() }
        val track = EditorFromHome.export().audioModelList.filterIsInstance<AudioFileDraftModel>().single()
        assertEquals(0L, track.startTime)
        // the song's 1.5 s, counted in microseconds (the store gives milliseconds)
        assertEquals(1.5, track.endTime / 1e6, 0.1)
    }
}
