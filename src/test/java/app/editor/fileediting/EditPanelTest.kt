package app.editor.fileediting

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import app.device.AnalyticsLogger
import app.editor.EditorProject
import app.export.flow.ExportDateHelper
import app.firebase.FirebaseService
import com.draranor.editor.app.activity.EditorAppActivity
import org.robolectric.android.controller.ActivityController
import app.editor.toolmenu.ToolMenuItems
import com.draranor.editor.data.enums.EditorFeatureViewType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import viewmodel.EditorViewModel
import java.time.Duration

/** The clip edit panel on a real two-clip project: each of its tools that edits the project. */
@RunWith(RobolectricTestRunner::class)
class EditPanelTest {

    private val screens = ArrayList<ActivityController<ComponentActivity>>()

    // the panels leave composition (their subscriptions end) with the editor; what that posts on
    // the main looper runs before the next test
    @After
    fun closeEditor() {
        screens.forEach { it.destroy() }
        EditorProject.closeAll()
        shadowOf(Looper.getMainLooper()).idle()
    }

    // the panel as the editor's feature router composes it for INTERMEDIATE_EDIT
    private fun openPanel(vm: EditorViewModel): EditOptionsViewModel {
        val panel = FileEditingView(
            { vm.getFileConfigs() },
            { vm.fileModelRepository.state.audioModelList },
            vm,
            vm.selectedFileState,
            { vm.openFeature(EditorFeatureViewType.ALL) }
        )
        val screen = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        screens.add(screen)
        screen.get().setContent { panel.renderBottomBar() }
        shadowOf(Looper.getMainLooper()).idle()
        return panel.editorViewModel
    }

    // a tap is released 250 ms later on the main looper
    private fun tap(panel: EditOptionsViewModel, name: String) {
        panel.onButtonClick(panel.buttons.first { it.name == name })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
    }

    private fun openOnFirstClip(): Pair<EditorViewModel, EditOptionsViewModel> {
        val vm = EditorProject.open()
        // as the editor's activity sets analytics up when it starts
        AnalyticsLogger.systemHelper = ExportDateHelper(Robolectric.buildActivity(EditorAppActivity::class.java).get())
        AnalyticsLogger.firebaseService = FirebaseService(vm.editorInterface.getContext())
        vm.selectCurrentElement(vm.getFileConfigs()[0])
        vm.openFeature(EditorFeatureViewType.INTERMEDIATE_EDIT)
        return vm to openPanel(vm)
    }

    @Test
    fun splitCutsTheSelectedClipAtThePlayhead() {
        val (vm, panel) = openOnFirstClip()
        val clip = vm.getFileConfigs()[0]
        val middle = (clip.startTime + clip.endTime) / 2
        val end = clip.endTime
        vm.playheadPosition.value = middle
        tap(panel, ToolMenuItems.splitAudio().name)
        val clips = vm.getFileConfigs()
        assertEquals(3, clips.size)
        assertEquals(middle - 1, clips[0].endTime)
        assertEquals(middle, clips[1].startTime)
        assertEquals(end, clips[1].endTime)
        assertEquals(clips[0].fileUri, clips[1].fileUri)
        assertEquals(3, panel.videoList.size) // the panel reloads the project's clips
    }

    @Test
    fun duplicateInsertsACopyAfterTheSelectedClip() {
        val (vm, panel) = openOnFirstClip()
        val first = vm.getFileConfigs()[0]
        tap(panel, ToolMenuItems.duplicateTool().name)
        val clips = vm.getFileConfigs()
        assertEquals(3, clips.size)
        assertEquals(first.fileUri, clips[1].fileUri)
        assertNotEquals(first.uuid, clips[1].uuid)
        assertTrue(clips[1].startTime >= first.endTime && clips[2].startTime >= clips[1].endTime)
    }

    @Test
    fun deleteRemovesTheSelectedClipButNeverTheLast() {
        val (vm, panel) = openOnFirstClip()
        val second = vm.getFileConfigs()[1]
        tap(panel, ToolMenuItems.deleteTool().name)
        assertEquals(listOf(second.uuid), vm.getFileConfigs().map { it.uuid })
        assertEquals(EditorFeatureViewType.ALL, vm.editorFeatureViewTypeState.value)

        vm.selectCurrentElement(vm.getFileConfigs()[0])
        tap(openPanel(vm), ToolMenuItems.deleteTool().name)
        assertEquals(listOf(second.uuid), vm.getFileConfigs().map { it.uuid })
    }

    @Test
    fun reverseSwitchesTheClipToItsReversedFileAndBack() {
        val (vm, panel) = openOnFirstClip()
        vm.getFileConfigs()[0].reversedFilePath = vm.getFileConfigs()[0].fileUri // reversed before
        tap(panel, ToolMenuItems.reverseItem.name)
        assertTrue(vm.getFileConfigs()[0].isVideoReversed)
        assertEquals("Video Reversed", ShadowToast.getTextOfLatestToast())
        tap(panel, ToolMenuItems.reverseItem.name)
        assertFalse(vm.getFileConfigs()[0].isVideoReversed)
        assertEquals("Cancel Reverse", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun recoverAudioGivesTheClipItsSoundBack() {
        val (vm, _) = openOnFirstClip()
        vm.close() // as a finished extraction leaves the clip under the playhead
        assertTrue(vm.hasChanges())
        val panel = openPanel(vm)
        assertFalse(panel.buttons.any { it.name == ToolMenuItems.extractAudio().name })
        tap(panel, ToolMenuItems.recoverAudio().name)
        assertFalse(vm.hasChanges())
        assertTrue(panel.buttons.any { it.name == ToolMenuItems.extractAudio().name })
    }

    @Test
    fun aToolOpensItsPanelAndBackReturnsToTheToolRow() {
        val (vm, panel) = openOnFirstClip()
        tap(panel, ToolMenuItems.audioVolume().name)
        assertEquals(EditorFeatureViewType.VOLUME, vm.editorFeatureViewTypeState.value)
        panel.onButtonClick(panel.backButton)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)) // the tap is released
        assertEquals(EditorFeatureViewType.ALL, vm.editorFeatureViewTypeState.value)
    }
}
