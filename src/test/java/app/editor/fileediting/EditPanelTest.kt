package app.editor.fileediting

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsActions
import app.bravevel.EditorTouch
import app.device.AnalyticsLogger
import app.editor.ComposeTree
import app.editor.model.FileConfigModel
import app.editor.timeline.TimelineOnScreen
import com.selvivan.video_merger.start.EditorFromHome
import java.lang.reflect.Modifier
import org.junit.Assert.assertNotEquals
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
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import viewmodel.EditorViewModel
import java.time.Duration
import app.ffmpeg.TestVideos
import java.io.File

/** The clip edit panel composed as the feature router composes it, for the rules the from-home tests below leave out. */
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

/**
 * The clip edit panel from the program's start: a tap on a clip on the timeline selects it and
 * opens the panel; its tools are icons with no labels.
 */
abstract class EditPanelOnScreen : TimelineOnScreen() {

    /** A tap on the clip that plays at [time] (µs) on the timeline. */
    protected fun selectClipAt(time: Long) {
        val state = timeline.state
        until { loaded() && marks().isNotEmpty() }
        tap(state.startPadding + state.timeToPixels(time - state.currentPlayerTime.value, state.pixelsPerUnit.value), unit(56f))
        until { editor.editorFeatureViewTypeState.value == EditorFeatureViewType.INTERMEDIATE_EDIT && EditorTouch.row() != null }
    }

    /** The panel's view model, found through what its composition remembers (its effect holds the panel). */
    private fun panel(): EditOptionsViewModel {
        fun find(o: Any?, depth: Int): FileEditingView? {
            if (o is FileEditingView) return o
            if (o == null || depth == 0 || o is String || o is Number) return null
            return o.javaClass.declaredFields.filter { !Modifier.isStatic(it.modifiers) && !it.type.isPrimitive }
                .firstNotNullOfOrNull { f -> runCatching { f.isAccessible = true; f.get(o) }.getOrNull()?.let { find(it, depth - 1) } }
        }
        var found: FileEditingView? = null
        until { found = slots().firstNotNullOfOrNull { find(it, 3) }; found != null }
        return found!!.editorViewModel
    }

    /** Taps the panel's tool [name], at its place in the order the panel's view model built. */
    protected fun tapTool(name: String) {
        val names = panel().buttons.map { it.name }
        val i = names.indexOf(name)
        check(i >= 0) { "no $name in $names" }
        val shown = EditorTouch.row()!!
        // the row composes only the icons in sight: past them, it is scrolled to its end
        val row = if (i < shown.children.size) shown else {
            shown.config[SemanticsActions.ScrollToIndex].action!!.invoke(names.size - 1)
            repeat(5) { ComposeTree.idle() }
            EditorTouch.row()!!
        }
        val icon = if (row === shown) row.children[i] else row.children[row.children.size - (names.size - i)]
        icon.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)) // the tap is released
        until { loaded() }
    }

    protected fun uris(clips: List<FileConfigModel>) = clips.map { it.fileUri.substringAfterLast('/') }
}

class EditPanelSplitTest : EditPanelOnScreen() {
    @Test
    fun splitCutsTheSelectedClipAtThePlayhead() {
        open()
        val state = timeline.state
        val y = unit(56f)
        // a scrub by half the first clip brings its middle under the playhead
        val half = state.timeToPixels(state.fileConfigs[0].timelineDuration / 2, state.pixelsPerUnit.value)
        touch(line(unit(300f), y, unit(300f) - half, y))
        selectClipAt(200_000L)
        val at = editor.playheadPosition.value
        assertTrue(at in 100_000L..1_900_000L)
        tapTool(ToolMenuItems.splitAudio().name)
        val clips = EditorFromHome.export().fileConfigModels
        assertEquals(listOf("1", "1", "2"), uris(clips))
        assertEquals(at - 1, clips[0].endTime)
        assertEquals(at, clips[1].startTime)
        // the second part plays on from where the first stops in the file
        assertEquals(clips[0].durationMs(), clips[1].fileSeekTime)
        // each clip reaches the engine with its trimmed length: the two parts' and the whole second clip's
        assertEquals(listOf(at - 1, clips[1].duration - at, clips[2].duration), clips.map { it.trimmedDuration })
    }
}

class EditPanelDuplicateTest : EditPanelOnScreen() {
    @Test
    fun duplicateInsertsACopyAfterTheSelectedClip() {
        open()
        selectClipAt(200_000L)
        tapTool(ToolMenuItems.duplicateTool().name)
        val clips = EditorFromHome.export().fileConfigModels
        assertEquals(listOf("1", "1", "2"), uris(clips))
        assertNotEquals(clips[0].uuid, clips[1].uuid)
        assertTrue(clips[1].startTime >= clips[0].endTime && clips[2].startTime >= clips[1].endTime)
    }
}

class EditPanelDeleteTest : EditPanelOnScreen() {
    @Test
    fun deleteRemovesTheSelectedClipButNeverTheLast() {
        open()
        selectClipAt(200_000L)
        tapTool(ToolMenuItems.deleteTool().name)
        assertEquals(EditorFeatureViewType.ALL, editor.editorFeatureViewTypeState.value)
        until { uris(timeline.state.fileConfigs) == listOf("2") }
        // the last clip stays
        selectClipAt(200_000L)
        tapTool(ToolMenuItems.deleteTool().name)
        assertEquals(listOf("2"), uris(EditorFromHome.export().fileConfigModels))
    }
}

class EditPanelReverseTest : EditPanelOnScreen() {
    @Test
    fun reverseMakesAReversedCopyOfTheClipThenSwitchesBetweenThem() {
        open()
        selectClipAt(200_000L)
        tapTool(ToolMenuItems.reverseItem.name)
        // the FFmpeg stand-in cuts the clip in 5 s chunks, reverses each and joins them
        until { editor.getFileConfigs()[0].isVideoReversed }
        val reversed = File(editor.getFileConfigs()[0].reversedFilePath!!)
        assertEquals(2.0, TestVideos.probeSeconds(reversed), 0.15)
        // a second tap only switches back to the clip as it was
        tapTool(ToolMenuItems.reverseItem.name)
        assertEquals("Cancel Reverse", ShadowToast.getTextOfLatestToast())
        val clip = EditorFromHome.export().fileConfigModels[0]
        assertFalse(clip.isVideoReversed)
        assertEquals(reversed.path, clip.reversedFilePath)
    }
}

class EditPanelReplaceTest : EditPanelOnScreen() {
    @Test
    fun replacePutsThePickedClipInTheSelectedClipsPlaceWithItsFeatures() {
        open(more = listOf("c.mp4", "d.mp4"), picked = listOf("c.mp4"))
        // all clips muted: b's volume tells its features from a new clip's
        val mute = bounds("Mute")
        touch(listOf(mute.center.x to mute.center.y), at = androidx.compose.ui.geometry.Offset.Zero)
        until { timeline.state.isAudioClipMuted.value && loaded() }
        val b = timeline.state.fileConfigs[1]
        selectClipAt((b.startTime + b.endTime) / 2)
        tapTool(ToolMenuItems.replaceItem.name)
        assertTrue(editor.isVideoOverlayVisible.value)
        ComposeTree.click("Holiday")
        ComposeTree.click("d.mp4")
        until { uris(timeline.state.fileConfigs) == listOf("1", "4", "3") }
        val project = EditorFromHome.export()
        assertEquals(listOf("1", "4", "3"), uris(project.fileConfigModels))
        // d has b's features (its muted volume); none is left bound to b
        val d = project.fileConfigModels[1].uuid
        assertEquals(0f, (project.volumeList.single { it.getStyle().fileId == d } as app.timeline.process.VolumeProcessModel).volume)
        assertTrue(project.volumeList.none { it.getStyle().fileId == b.uuid })
    }
}
