package app.bravevel

import adjustment.AudioFileDraftModel
import android.Manifest.permission.READ_MEDIA_AUDIO
import androidx.compose.ui.semantics.SemanticsActions
import app.editor.ComposeTree
import app.editor.ComposeTree.click
import app.editor.timeline.TimelineOnScreen
import app.ffmpeg.TestVideos
import com.selvivan.video_merger.screens.newFilePicker.EditorMediaPickerTest.Store
import com.selvivan.video_merger.start.EditorFromHome
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** From home: Audio, Audio; a song of the device's music, picked, becomes a track at the playhead. */
abstract class SongOnScreen : TimelineOnScreen() {
    protected fun addSong() {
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
    }

    protected fun tracks() = EditorFromHome.export().audioModelList.filterIsInstance<AudioFileDraftModel>()
}

@RunWith(RobolectricTestRunner::class)
class AudioFromDeviceTest : SongOnScreen() {
    @Test
    fun aPickedSongBecomesATrackAtThePlayhead() {
        addSong()
        val track = tracks().single()
        assertEquals(0L, track.startTime)
        // the song's 1.5 s, counted in microseconds (the store gives milliseconds)
        assertEquals(1.5, track.endTime / 1e6, 0.1)
    }
}

/** The picked song stays selected: the panel's track tools (after the add tools and a divider: volume, delete, duplicate, split) act on it. */
@RunWith(RobolectricTestRunner::class)
class AudioTrackToolsTest : SongOnScreen() {
    private fun row() = ComposeTree.nodes().firstOrNull { SemanticsActions.ScrollToIndex in it.config && it.children.size == 9 }

    // tapped again until [done]: the project goes to the engine after each change, and the row takes no tap meanwhile
    private fun tapTrackTool(index: Int, done: () -> Boolean) = until {
        done() || false.also { if (loaded()) row()?.children?.get(5 + index)?.config?.get(SemanticsActions.OnClick)?.action?.invoke(); repeat(6) { ComposeTree.idle() } }
    }

    @Test
    fun duplicateCopiesTheTrackOntoTheNextRowAndDeleteRemovesTheSelectedOne() {
        addSong()
        tapTrackTool(2) { editor.fileModelRepository.state.audioModelList.size == 2 }
        val (track, copy) = editor.fileModelRepository.state.audioModelList.map { it as AudioFileDraftModel }
        assertNotEquals(track.uuid, copy.uuid)
        assertEquals(1, copy.rowIndex)
        tapTrackTool(1) { editor.fileModelRepository.state.audioModelList.size == 1 }
        assertEquals(1, tracks().size)
    }
}
