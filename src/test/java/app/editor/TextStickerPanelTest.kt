package app.editor

import adjustment.StickerDraftModel
import adjustment.TextDraftModel
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.text.AnnotatedString
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import app.asset.AssetVersionSyncer
import app.editor.sticker.StickerPanel
import app.editor.toolmenu.ToolMenuItems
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
import java.time.Duration
import java.nio.file.Files

/**
 * The text and sticker panel as EditorFeaturePanel.renderTextSticker builds and composes it on the
 * editor's view model: what it adds lands in the project's overlays.
 */
@RunWith(RobolectricTestRunner::class)
class TextStickerPanelTest {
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
    fun addingATextPutsATextOverlayInTheProject() {
        val vm = EditorProject.open()
        vm.seekToTime(500L)
        val view = compose(vm, EditorFeatureViewType.TEXT)
        // the text tool opens on a new item at the playhead
        val text = vm.fileModelRepository.state.overlayModels.single() as TextDraftModel
        assertEquals(500L, text.startTime)
        assertEquals(text, view.viewModel.selectedItemState.value)
        assertEquals(EditorFeatureViewType.TEXT, vm.featureViewTypeState.value)

        // typed into the text editor's input field
        typeText("Hello")
        assertEquals("Hello", text.textUIModel.text.value)
        view.viewModel.applyChanges() // the editor's Done
        shadowOf(Looper.getMainLooper()).idle()
        // a second text from the intermediate row's "add text"
        view.viewModel.onOptionSelected(ToolMenuItems.addText())
        // the click guard lets go 250 ms later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
        val overlays = vm.fileModelRepository.state.overlayModels
        assertEquals(2, overlays.size)
        assertEquals("Hello", (overlays[0] as TextDraftModel).textUIModel.text.value)
        assertTrue(overlays[1] is TextDraftModel)
    }

    private fun typeText(value: String) {
        fun root(v: View): ViewRootForTest? {
            if (v is ViewRootForTest) return v
            if (v is ViewGroup) for (i in 0 until v.childCount) root(v.getChildAt(i))?.let { return it }
            return null
        }
        fun field(node: SemanticsNode): SemanticsNode? =
            if (SemanticsActions.SetText in node.config) node else node.children.firstNotNullOfOrNull { field(it) }
        val node = field(root(activity.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode)!!
        node.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
        shadowOf(Looper.getMainLooper()).idle()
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
