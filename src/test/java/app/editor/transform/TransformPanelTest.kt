package app.editor.transform

import app.bravevel.EditorTouch
import androidx.compose.ui.semantics.SemanticsActions
import app.editor.ComposeTree
import app.editor.ComposeTree.until
import app.timeline.process.CropProcessModel
import app.editor.timeline.TimelineOnScreen
import app.timeline.process.RotateProcessModel
import com.draranor.editor.data.enums.EditorFeatureViewType
import com.selvivan.video_merger.start.EditorFromHome
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TransformPanelTest : TimelineOnScreen() {
    @Test
    fun rotateTurnsTheClipAQuarterAndTheCropPanelGivesItARatio() {
        open()
        val clip = timeline.state.fileConfigs[0].fileId()
        tap(timeline.state.startPadding + unit(20f), unit(56f))
        until { loaded() && marks().isNotEmpty() }
        val view = editor.editorFeatureViewTypeState
        // the clip's tools (icons): split, delete, reverse, volume, transform...; tapped again while the project goes to the engine
        until { view.value == EditorFeatureViewType.TRANSFORM || false.also { EditorTouch.tapTool(4) } }
        // the transform panel's tools: rotate, flip, crop
        EditorTouch.tapTool(0)
        EditorTouch.tapTool(2)
        until { view.value == EditorFeatureViewType.CROP }
        // the crop panel: a ratio, then apply, the last of its three actions (the lowest row of three icons; the top bar's is the other)
        // the grid over the player fits its frame to the ratio; it shows once the project is back from
        // the engine, so the ratio is tapped again until then
        val frame = editor.selectedRatioState
        until { frame.value.second && frame.value.first.cropFrameWidth.value == frame.value.first.cropFrameHeight.value || false.also { ComposeTree.click("1:1") } }
        val actions = ComposeTree.nodes().filter { SemanticsActions.OnClick in it.config && !EditorTouch.text(it) }
            .groupBy { it.boundsInRoot.top }.values.filter { it.size == 3 }.maxBy { it[0].boundsInRoot.top }
        actions.maxBy { it.boundsInRoot.left }.config[SemanticsActions.OnClick].action!!.invoke()
        until { view.value == EditorFeatureViewType.TRANSFORM }
        val project = EditorFromHome.export()
        assertEquals(90f, project.transformModels.filterIsInstance<RotateProcessModel>().single { it.getStyle().fileId == clip }.rotate, 0f)
        val crop = project.transformModels.filterIsInstance<CropProcessModel>().single { it.getStyle().fileId == clip }
        assertEquals(103, crop.selectedCropIconModel.id)
        // 1:1 in the 320x240 clip: a square frame inside it
        val (left, top, width, height) = listOf(crop.cropFrameCoordinateLeft, crop.cropFrameCoordinateTop, crop.cropFrameWidth, crop.cropFrameHeight).map { it.value }
        assertEquals(width, height, 1f)
        assertTrue("$left $top $width", width < 320f && left >= 0f && top >= 0f && left + width <= 320.5f && top + height <= 240.5f)
    }
}
