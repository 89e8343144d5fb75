package app.bravevel

import adjustment.AudioFileDraftModel
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import app.editor.ComposeTree
import app.editor.ComposeTree.click
import app.editor.ServedAssets
import app.editor.timeline.TimelineOnScreen
import com.selvivan.video_merger.start.EditorFromHome
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowMediaPlayer
import java.io.File

/** From home: Audio, Sound; the sheet lists the server's sound under its category; tapped, it is downloaded, and its add button puts it on the project as a track. */
@RunWith(RobolectricTestRunner::class)
class SoundSheetTest : TimelineOnScreen() {
    @get:Rule
    val assets = ServedAssets()

    @Test
    fun theServersSoundIsDownloadedAndAddedAsATrack() {
        // the host's player, told the sound's length, plays it once it is downloaded
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(10, 0) }
        open()
        ComposeTree.open("Audio") { EditorTouch.row() != null }
        EditorTouch.tapTool(0)
        // the sheet's title is the first category's name
        until { ComposeTree.texts().containsAll(listOf("basic", "beep")) }
        click("beep")
        ComposeTree.waitFor("Download Complete")
        // the row's add button, at its right end, once the sound is on the device (the download button before)
        var body = ComposeTree.nodes().first { n -> n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { it.text == "beep" } }
        while (SemanticsActions.OnClick !in body.config) body = body.parent!!
        val row = body.boundsInRoot
        fun add() = ComposeTree.nodes().filter { SemanticsActions.OnClick in it.config && it.boundsInRoot.center.y in row.top..row.bottom }.maxBy { it.boundsInRoot.right }
        until { editor.fileModelRepository.state.audioModelList.isNotEmpty() || false.also { add().config[SemanticsActions.OnClick].action!!.invoke() } }
        val track = EditorFromHome.export().audioModelList.filterIsInstance<AudioFileDraftModel>().single()
        // the downloaded copy, for the sound's 10 ms (counted in microseconds)
        assertArrayEquals(File("stubs/assetserver/files/video-editor/v1/sounds/basic/beep.wav").readBytes(),
            File(Uri.parse(track.fileModel.fileUri).path!!).readBytes())
        assertEquals(0.01, (track.endTime - track.startTime) / 1e6, 0.001)
    }
}
