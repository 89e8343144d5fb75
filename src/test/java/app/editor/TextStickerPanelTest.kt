package app.editor

import adjustment.StickerDraftModel
import adjustment.TextDraftModel
import android.os.Looper
import app.editor.toolmenu.ToolMenuItems
import com.draranor.editor.data.enums.EditorFeatureViewType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import viewmodel.EditorViewModel

/**
 * The text and sticker panel's model, built as EditorFeaturePanel.renderTextSticker hands it the
 * editor's view model, timeline and overlay list: what it adds lands in the project's overlays.
 */
@RunWith(RobolectricTestRunner::class)
class TextStickerPanelTest {

    @After
    fun close() = EditorProject.closeAll()

    private fun panel(vm: EditorViewModel, type: EditorFeatureViewType) =
        TextStickerIntermediateViewModel(
            type, vm, { vm.getTimelineState() }, { vm.fileModelRepository.state.overlayModels }
        )

    @Test
    fun addingATextPutsATextOverlayInTheProject() {
        val vm = EditorProject.open()
        vm.seekToTime(500L)
        val panel = panel(vm, EditorFeatureViewType.TEXT)
        shadowOf(Looper.getMainLooper()).idle()
        // the text tool opens on a new item at the playhead
        val text = vm.fileModelRepository.state.overlayModels.single() as TextDraftModel
        assertEquals(500L, text.startTime)
        assertEquals(text, panel.selectedItemState.value)
        assertEquals(EditorFeatureViewType.TEXT, vm.featureViewTypeState.value)

        text.textUIModel.text.value = "Hello"
        panel.applyChanges()
        // a second text from the intermediate row's "add text"
        panel.onOptionSelected(ToolMenuItems.addText())
        shadowOf(Looper.getMainLooper()).idle()
        val overlays = vm.fileModelRepository.state.overlayModels
        assertEquals(2, overlays.size)
        assertEquals("Hello", (overlays[0] as TextDraftModel).textUIModel.text.value)
        assertTrue(overlays[1] is TextDraftModel)
    }

    @Test
    fun addingAStickerPutsAStickerOverlayInTheProject() {
        val vm = EditorProject.open()
        val panel = panel(vm, EditorFeatureViewType.STICKER)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(vm.fileModelRepository.state.overlayModels.isEmpty())
        assertEquals(EditorFeatureViewType.STICKER, panel.featureViewType.value)

        // what the sticker panel's onAddSticker does with the chosen sticker
        panel.addItem(StickerDraftModel(uuid = "heart", startTime = 0L, endTime = 1000L))
        panel.notifyItemsUpdated()
        panel.applyChanges()
        val sticker = vm.fileModelRepository.state.overlayModels.single() as StickerDraftModel
        assertEquals("heart", sticker.uuid)
    }
}
