package crop

import app.editor.EditorProject
import app.timeline.process.CropProcessModel
import com.draranor.editor.data.enums.FeatureTimelineType
import com.draranor.editor.data.enums.ScopeType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The crop panel's view model on a copy of the selected clip's crop, as the editor opens it; the chosen ratio and rotation go into the project's config. */
@RunWith(RobolectricTestRunner::class)
class CropViewModelTest {
    @Test
    fun ratioAndRotationGoIntoTheProjectConfig() {
        val editor = EditorProject.open()
        val repo = editor.fileModelRepository
        editor.selectCurrentElement(repo.state.fileConfigModels[0])
        val fileId = editor.selectedFileState.value.fileId()
        val stored = repo.findFeature(FeatureTimelineType.Crop, ScopeType.LOCAL_SINGULAR, fileId) as CropProcessModel
        val crop = CropViewModel(stored.copy() as CropProcessModel, repo.state.canvasWidth, repo.state.canvasHeight, editor)

        assertEquals(101, crop.cropRatios[0].id)
        assertEquals(stored.selectedCropIconModel.id, crop.cropRatioState.getValue().id)
        crop.cropRatioState.setValue(crop.cropRatios.first { it.id == 109 })
        crop.updateRotation(0f)
        assertEquals(1f, crop.cropModel.skewScale, 1e-4f)
        // the ruler turns past 0 into negative degrees: -10 is scaled to stay filled as 350 is
        crop.updateRotation(350f)
        val filled = crop.cropModel.skewScale
        crop.updateRotation(-10f)
        assertEquals(filled, crop.cropModel.skewScale, 1e-4f)
        crop.updateRotation(90f)
        assertTrue(crop.cropModel.skewScale > 1f)
        assertEquals(0f, stored.skewAngle, 0f)

        editor.bindItem(crop.cropModel, crop.cropRatioState.getValue())
        assertEquals(90f, stored.skewAngle, 0f)
        assertEquals(crop.cropModel.skewScale, stored.skewScale, 0f)
        assertEquals("16:9", stored.selectedCropIconModel.ratio)
        assertEquals(0f, (crop.defaultCropModel as CropProcessModel).skewAngle, 0f)
    }
}
