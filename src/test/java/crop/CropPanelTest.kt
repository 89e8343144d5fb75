package crop

import app.editor.EditorProject
import app.editor.PanelScreen
import app.timeline.process.CropProcessModel
import com.draranor.editor.data.enums.EditorFeatureViewType
import com.draranor.editor.data.enums.FeatureTimelineType
import com.draranor.editor.data.enums.ScopeType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The crop panel on a real project, as the editor opens it on the selected clip. */
@RunWith(RobolectricTestRunner::class)
class CropPanelTest {
    @After
    fun closeEditor() = EditorProject.closeAll()

    @Test
    fun aRatioChosenAndAppliedBecomesTheClipsCrop() {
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
        val opened = stored.selectedCropIconModel.id

        val shown = screen.clickables()
        val ratio = (shown.firstOrNull { it.first == "9:16" } ?: error("panel $shown")).second
        screen.click(ratio)
        // the actions (discard, reset, apply) are the row just above the skew ruler and the ratios;
        // until applied the project keeps its crop
        val above = shown.filter { it.first.isEmpty() && it.second.bottom <= ratio.top }
        val apply = above.filter { it.second.top == above.maxOf { a -> a.second.top } }.maxBy { it.second.left }.second
        assertEquals(opened, stored.selectedCropIconModel.id)

        screen.click(apply)
        val applied = repo.findFeature(FeatureTimelineType.Crop, ScopeType.LOCAL_SINGULAR, clip.fileId()) as CropProcessModel
        assertEquals(108, applied.selectedCropIconModel.id)
        assertEquals(EditorFeatureViewType.TRANSFORM, editor.editorFeatureViewTypeState.value)
    }
}
