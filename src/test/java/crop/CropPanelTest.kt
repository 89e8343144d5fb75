package crop

import app.editor.EditorProject
import app.editor.PanelScreen
import app.timeline.process.CropProcessModel
import androidx.compose.foundation.layout.Box
import com.draranor.editor.data.enums.EditorFeatureViewType
import com.draranor.editor.data.enums.FeatureTimelineType
import com.draranor.editor.data.enums.ScopeType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The crop panel on a real project, as the editor opens it on the selected clip with its grid over the player. */
@RunWith(RobolectricTestRunner::class)
class CropPanelTest {
    @After
    fun closeEditor() = EditorProject.closeAll()

    @Test
    fun aRatioPickedAndAppliedBecomesTheClipsCrop() {
        val editor = EditorProject.open()
        val repo = editor.fileModelRepository
        editor.selectCurrentElement(repo.state.fileConfigModels[0])
        val clip = editor.selectedFileState.value
        val stored = repo.findFeature(FeatureTimelineType.Crop, ScopeType.LOCAL_SINGULAR, clip.fileId()) as CropProcessModel
        // the panel edits a copy; the grid over the player works on the same copy
        val crop = stored.copy() as CropProcessModel
        val fitted = repo.getFittedSize(clip.fileId())
        val grid = CropGridView(crop, crop.selectedCropIconModel, fitted)
        val panel = CropView(editor.playheadPosition, editor.isPlayingState, clip, crop,
            repo.state.playerViewWidth, repo.state.playerViewHeight, editor)
        val screen = PanelScreen { Box { grid.Render(); panel.Content() } }

        val opened = stored.selectedCropIconModel.id
        screen.tap(screen.clickables().first { it.first == "1:1" }.second)
        // the grid fits a square frame into the clip's fitted size
        val side = minOf(fitted.first, fitted.second).toFloat()
        assertEquals(side, crop.cropFrameWidth.value, 0.5f)
        assertEquals(side, crop.cropFrameHeight.value, 0.5f)
        assertEquals(opened, stored.selectedCropIconModel.id)

        // the apply button ends the row of the three actions (discard, reset, apply)
        val actions = screen.clickables().filter { it.first.isEmpty() }.groupBy { it.second.top }.values.first { it.size == 3 }
        screen.tap(actions.maxBy { it.second.left }.second)
        val applied = repo.findFeature(FeatureTimelineType.Crop, ScopeType.LOCAL_SINGULAR, clip.fileId()) as CropProcessModel
        assertEquals(103, applied.selectedCropIconModel.id)
        // stored in the file's pixels
        assertEquals(side * clip.fileWidth / fitted.first, applied.cropFrameWidth.value, 1f)
        assertEquals(side * clip.fileHeight / fitted.second, applied.cropFrameHeight.value, 1f)
        assertEquals(EditorFeatureViewType.TRANSFORM, editor.editorFeatureViewTypeState.value)
    }
}
