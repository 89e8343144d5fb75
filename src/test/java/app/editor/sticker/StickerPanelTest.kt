package app.editor.sticker

import adjustment.StickerDraftModel
import androidx.compose.ui.semantics.SemanticsActions
import app.device.AnalyticsLogger
import app.editor.ComposeTree.click
import app.editor.ComposeTree.idle
import app.editor.ComposeTree.nodes
import app.editor.ComposeTree.texts
import app.editor.ComposeTree.until
import app.editor.ServedAssets
import app.editor.TextFromHome
import app.firebase.FirebaseService
import app.firebase.RemoteConfigService
import app.storage.FileManager
import com.selvivan.video_merger.start.EditorFromHome
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** From home, the tool row's Sticker: a tapped served sticker is downloaded and is an overlay of the project the export gets. */
@RunWith(RobolectricTestRunner::class)
class StickerPanelTest {
    @get:Rule
    val tmp = TemporaryFolder()
    @get:Rule
    val assets = ServedAssets()

    @Test
    fun tappingAStickerPutsAStickerOverlayInTheProject() {
        EditorFromHome.open(tmp.root, beforeNext = StickerFromHome::showTool)
        EditorFromHome.loaded()
        StickerFromHome.add()

        // the unpaid export adds its watermark sticker
        val sticker = EditorFromHome.export().overlayModels.filterIsInstance<StickerDraftModel>().single { it.filePath == "star.zip" }
        assertTrue(sticker.isSaved.value)
        assertTrue(File(FileManager.getOrCreateFolder(sticker.folderPath), sticker.filePath).isFile)
        // it shows for four seconds from the playhead
        assertEquals(0L to 4_000_000L, sticker.startTime to sticker.endTime)
    }
}

/** The way from the editor's tool row to a served sticker on the canvas. */
object StickerFromHome {
    private val tools = setOf("Edit", "Transform", "Effects", "Overlay", "Photo Effects", "Enhance Voice", "Add Filter", "Sticker", "Audio", "Text", "Captions")

    /** The tool row shows Sticker when the remote setting for the extra tools is on. */
    fun showTool() { ((AnalyticsLogger.firebaseService as FirebaseService).remoteConfig as RemoteConfigService).config.flag = true }

    // the panel's taps below the top bar: Cancel, the category, Done, then the stickers (the timeline's
    // mute toggle, when the timeline shows, is less high)
    private fun panel() = nodes().filter { SemanticsActions.OnClick in it.config && it.boundsInRoot.top > 40 && it.boundsInRoot.height >= 20 }

    /** The tool row's Sticker, the first sticker, downloaded, and Done. */
    fun add() {
        // tapped again while the row shows (it takes no tap, or hides, while the project goes to the engine)
        until { texts().none { it in tools } && panel().size == 4 || false.also { if (texts().any { it in tools }) click("Sticker"); repeat(6) { idle() } } }
        val done = panel()[2].boundsInRoot
        TextFromHome.tap(panel()[3])
        // while it downloads, Cancel and Done take no tap
        until { File(FileManager.baseDirectory).walk().any { it.name == "star.zip" } && panel().any { it.boundsInRoot == done } }
        TextFromHome.tap(panel().first { it.boundsInRoot == done })
    }
}
