package app.editor.transform

import app.bravevel.EditorTouch
import app.editor.ComposeTree.until
import app.editor.timeline.TimelineOnScreen
import app.timeline.process.RotateProcessModel
import com.draranor.editor.data.enums.EditorFeatureViewType
import com.selvivan.video_merger.start.EditorFromHome
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TransformPanelTest : TimelineOnScreen() {
    @Test
    fun rotateTurnsTheClipAQuarterAndCropOpensTheCropPanel() {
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
        val rotate = EditorFromHome.export().transformModels.filterIsInstance<RotateProcessModel>().single { it.getStyle().fileId == clip }
        assertEquals(90f, rotate.rotate, 0f)
    }
}
