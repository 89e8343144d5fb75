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
        val fileId = editor.selectedFileState.value.fileId()
        fun feature(type: FeatureTimelineType) = repo.findFeature(type, ScopeType.LOCAL_SINGULAR, fileId)
        val scale = feature(FeatureTimelineType.Scale) as ScaleProcessModel
        val rotate = feature(FeatureTimelineType.Rotate) as RotateProcessModel
        editor.openFeature(EditorFeatureViewType.BASIC)
        val panel = BasicView(editor, feature(FeatureTimelineType.Drag) as DragProcessModel, scale, rotate)
        val screen = PanelScreen { panel.MainScreen() }

        // the tab's ruler lies between the tabs and the reset row; a short drag left raises the value
        val tabs = screen.clickables().associate { it.first to it.second }
        fun dragRuler() {
            val y = tabs.getValue("Scale").bottom + (tabs.getValue("Reset").top - tabs.getValue("Scale").bottom) * 0.4f
            val x = tabs.getValue("").right / 2
            screen.drag(x, y, x - 30f, y, 3)
        }
        screen.tap(tabs.getValue("Scale"))
        dragRuler()
        assertTrue("scale ${scale.scale}", scale.scale > 1f)
        assertEquals(scale.scale, (feature(FeatureTimelineType.Scale) as ScaleProcessModel).scale, 0f)

        screen.tap(tabs.getValue("Rotate"))
        dragRuler()
        assertTrue("rotate ${rotate.rotate}", rotate.rotate > 0f)
    }
}
