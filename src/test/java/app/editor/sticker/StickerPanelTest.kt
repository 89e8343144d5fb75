package app.editor.sticker

import app.editor.EditorProject
import app.editor.TextStickerIntermediateView

import adjustment.StickerDraftModel
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import app.asset.AssetVersionSyncer
import app.editor.sticker.StickerPanel
import app.ffmpeg.TestVideos
import assetserver.AssetServer
import com.draranor.editor.data.enums.EditorFeatureViewType
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import viewmodel.EditorViewModel
import java.io.File
import java.nio.file.Files

/**
 * The sticker panel as EditorFeaturePanel.renderTextSticker builds and composes it on the editor's
 * view model: a tapped sticker lands in the project's overlays. (From home, the text and sticker
 * row's options show no text to tap yet.)
 */
@RunWith(RobolectricTestRunner::class)
class StickerPanelTest {
    private lateinit var server: AssetServer
    private lateinit var assets: File

    @Before
    fun setUp() {
        assets = Files.createTempDirectory("assets").toFile()
        File("stubs/assetserver/files").copyRecursively(assets)
        server = AssetServer(assets)
        server.start()
    }

    @After
    fun close() {
        EditorProject.closeAll()
        server.stop()
        assets.deleteRecursively()
    }

    private lateinit var activity: ComponentActivity

    private fun compose(vm: EditorViewModel, type: EditorFeatureViewType): TextStickerIntermediateView {
        val view = TextStickerIntermediateView(
            type,
            vm,
            { vm.getTimelineState() },
            { vm.fileModelRepository.state.overlayModels },
            { vm.canvasWidthRatioState.value },
            { vm.playheadPosition.value },
        )
        activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { view.MainContent() }
        shadowOf(Looper.getMainLooper()).idle()
        return view
    }

    @Test
    fun tappingAStickerPutsAStickerOverlayInTheProject() {
        val vm = EditorProject.open()
        runBlocking { AssetVersionSyncer().syncAssetVersions() }
        val view = compose(vm, EditorFeatureViewType.STICKER)
        assertEquals(EditorFeatureViewType.STICKER, view.viewModel.featureViewType.value)
        // the sticker panel as the view's GestureBar builds it
        val panel = StickerPanel(vm, {}, {}, onAddSticker = { sticker -> view.viewModel.addItem(sticker) })
        TestVideos.idleUntil { panel.viewModel.selectedStickers.value.isNotEmpty() }
        assertTrue(vm.fileModelRepository.state.overlayModels.isEmpty())

        panel.viewModel.onStickerClicked(0)
        TestVideos.idleUntil { vm.fileModelRepository.state.overlayModels.isNotEmpty() }
        val sticker = vm.fileModelRepository.state.overlayModels.single() as StickerDraftModel
        assertTrue(sticker.isSaved.value)
        assertTrue(File(app.storage.FileManager.getOrCreateFolder(sticker.folderPath), sticker.filePath).isFile)
    }
}
