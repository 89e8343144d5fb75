package editor.basic

import app.editor.EditorProject
import app.editor.PanelScreen
import app.timeline.process.DragProcessModel
import app.timeline.process.RotateProcessModel
import app.timeline.process.ScaleProcessModel
import com.draranor.editor.data.enums.EditorFeatureViewType
import com.draranor.editor.data.enums.FeatureTimelineType
import com.draranor.editor.data.enums.ScopeType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The basic panel on a real project: its rulers move, scale and rotate the selected clip in the project. */
@RunWith(RobolectricTestRunner::class)
class BasicPanelTest {
    @After
    fun closeEditor() = EditorProject.closeAll()

    @Test
    fun scaleAndRotateRulersReachTheClipsFeatures() {
        val editor = EditorProject.open()
        val repo = editor.fileModelRepository
        editor.selectCurrentElement(repo.state.fileConfigModels[0])
        val fileName = editor.selectedFileState.value.fileId()
        fun feature(type: FeatureTimelineType) = repo.findFeature(type, ScopeType.LOCAL_SINGULAR, fileName)
        val scale = feature(FeatureTimelineType.Scale) as ScaleProcessModel
        val rotate = feature(FeatureTimelineType.Rotate) as RotateProcessModel
        editor.openFeature(EditorFeatureViewType.BASIC)
        val panel = BasicView(editor, feature(FeatureTimelineType.Drag) as DragProcessModel, scale, rotate)
        val screen = PanelScreen { panel.MainScreen() }

        // the Scale tab's ruler: dragging it left raises the scale
        screen.tap(screen.clickables().first { it.first == "Scale" }.second)
        val scaleLabel = screen.textBounds("1.0x")
        screen.drag(scaleLabel.left - 40f, scaleLabel.center.y, scaleLabel.left - 240f, scaleLabel.center.y)
        assertTrue("scale ${scale.scale}", scale.scale > 1f)
        assertEquals(scale.scale, (feature(FeatureTimelineType.Scale) as ScaleProcessModel).scale, 0f)

        // the Rotate tab's ruler turns the clip
        screen.tap(screen.clickables().first { it.first == "Rotate" }.second)
        val angle = screen.textBounds("0°")
        screen.drag(angle.left - 40f, angle.center.y, angle.left - 240f, angle.center.y)
        assertTrue("rotate ${rotate.rotate}", rotate.rotate > 0f)
    }
}
