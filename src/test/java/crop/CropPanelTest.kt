/*
 * Opens the crop panel on the first clip of a test project, the way the editor does, using a copy
 * of the clip's stored crop model. It then taps a ratio and drags the skew ruler, and checks that
 * only the copy changes until apply is tapped. After apply, it checks that the project holds the
 * chosen ratio and skew and that the editor is back in the transform view. Every project opened
 * here is closed after the test.
 */
package crop

import app.editor.EditorProject
import app.editor.PanelScreen
import app.timeline.process.CropProcessModel
import com.draranor.editor.data.enums.EditorFeatureViewType
import com.draranor.editor.data.enums.FeatureTimelineType
import com.draranor.editor.data.enums.ScopeType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The crop panel on a real project, as the editor opens it on the selected clip. */
@RunWith(RobolectricTestRunner::class)
class CropPanelTest {
    @After
    fun closeEditor() = EditorProject.closeAll()

    @Test
    fun aRatioAndSkewChosenAndAppliedBecomeTheClipsCrop() {
        val editor = EditorProject.open()
        val repo = editor.fileModelRepository
        editor.selectCurrentElement(repo.state.fileConfigModels[0])
        val clip = editor.selectedFileState.value
        val stored = repo.findFeature(FeatureTimelineType.Crop, ScopeType.LOCAL_SINGULAR, clip.fileId()) as CropProcessModel
        // the panel edits a copy of the clip's crop
        val crop = stored.copy() as CropProcessModel
        val panel = CropView(editor.playheadPosition, editor.isPlayingState, clip, crop,
            repo.state.playerViewWidth, repo.state.playerViewHeight, editor)
        val screen = PanelScreen { panel.Content() }
        // The stored ratio id is kept so the test can show that tapping a ratio does not touch the
        // stored model before apply.
        val opened = stored.selectedCropIconModel.id

        screen.tap(screen.clickables().first { it.first == "1:1" }.second)
        // the three actions (discard, reset, apply) stand in one row above the skew ruler
        val actions = screen.clickables().filter { it.first.isEmpty() }.groupBy { it.second.top }.values.first { it.size == 3 }
        // Apply is taken to be the rightmost of the three actions.
        val apply = actions.maxBy { it.second.left }.second
        val ratio = screen.clickables().first { it.first == "1:1" }.second
        // The y coordinate lies midway between the action row and the ratio row, which is where
        // the ruler sits.
        val y = (apply.bottom + ratio.top) / 2
        // The drag goes 30 px left in 3 steps, starting at half the apply button's right edge.
        screen.drag(apply.right / 2, y, apply.right / 2 - 30f, y, 3)
        assertTrue("skew ${crop.skewAngle}", crop.skewAngle > 0f)
        assertEquals(opened, stored.selectedCropIconModel.id)
        assertEquals(0f, stored.skewAngle, 0f)

        screen.tap(apply)
        val applied = repo.findFeature(FeatureTimelineType.Crop, ScopeType.LOCAL_SINGULAR, clip.fileId()) as CropProcessModel
        // The panel was given the 1:1 ratio, so 103 is that ratio's id in this list.
        assertEquals(103, applied.selectedCropIconModel.id)
        assertEquals(crop.skewAngle, applied.skewAngle, 0f)
        // A non-zero skew applies a scale above 1.
        assertTrue(applied.skewScale > 1f)
        assertEquals(EditorFeatureViewType.TRANSFORM, editor.editorFeatureViewTypeState.value)
    }
}
