package crop

import app.AppSettings
import app.editor.model.RatioIconModel
import app.editor.toolmenu.ButtonConstants
import app.editor.flows.PlayerFlows
import app.editor.viewmodel.EditorController
import app.state.StateUtils
import app.storage.MediaUtils
import app.timeline.process.CropProcessModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.sin
import kotlin.math.sqrt

class CropViewModel(val cropModel: CropProcessModel,val width:Int,val height : Int, val listener: EditorController) {

    /**
     * Snapshot of the model taken at construction, before updateRotation or a ratio choice changes
     * cropModel.
     */
    val defaultCropModel = cropModel.copy() as CropProcessModel

    val cropRatios = ArrayList<RatioIconModel>()

    val cropRatioState = StateUtils.createState(MediaUtils.primarySlider.copy())

    /**
     * With Main.immediate, work launched while already on the main thread starts at once instead
     * of waiting for a dispatch.
     */
    val viewModelScope = CoroutineScope(Dispatchers.Main.immediate)

    init {
        // Each ratio passes its two numbers second part first, so "16:9" gives 9 then 16. The free
        // ratio gives 0 and 0.
        cropRatios.add(RatioIconModel(101,AppSettings.languageStrings.custom, ButtonConstants.freeRatioIcon, 0f,0f))
        cropRatios.add(RatioIconModel(108,"9:16", ButtonConstants.ratio9x16Icon, 16f, 9f))
        cropRatios.add(RatioIconModel(109,"16:9", ButtonConstants.ratio16x9Icon, 9f,16f))
        cropRatios.add(RatioIconModel(103,"1:1", ButtonConstants.ratio1x1Icon, 1f,1f))
        cropRatios.add(RatioIconModel(107,"4:3", ButtonConstants.ratio4x3Icon, 3f,4f))
        cropRatios.add(RatioIconModel(113,"2:1", ButtonConstants.ratio2x1Icon, 1f,2f))
        cropRatios.add(RatioIconModel(114,"5:8\"", ButtonConstants.ratio5x8Icon, 8f,5f))
        cropRatios.add(RatioIconModel(115,"2.35:1", ButtonConstants.ratio235x1Icon, 1f,2.35f))
        cropRatios.add(RatioIconModel(116,"3:4", ButtonConstants.ratio3x4Icon, 4f,3f))
        cropRatios.add(RatioIconModel(117,"1.85:1", ButtonConstants.ratio185x1Icon, 1f,1.85f))
        // This replaces the slider default with the ratio already stored in the model.
        cropRatioState.setValue(cropModel.selectedCropIconModel)

        viewModelScope.launch {
            PlayerFlows.playbackFlow.emit(Pair(cropModel,true))
        }

    }

    fun updateRotation(rotationDegree: Float) {
        cropModel.skewAngle = rotationDegree

        // Degrees become radians here, so 90 becomes π/2. The branch ranges below expect a result
        // between 0 and 2π.
        val angleRadians = (((rotationDegree * PI) / 180) % (2 * PI) + 2 * PI) % (2 * PI)

        // original rectangle dimensions
        val originalWidth = width.toFloat()
        val originalHeight = height.toFloat()

        // the angle of the diagonal of the rectangle
        val diagonalAngle = atan(originalHeight / originalWidth)

        // effective angle after rotation
        val effectiveAngle = diagonalAngle - angleRadians

        // distance of the diagonal
        val diagonalLength = sqrt((height * height + width * width).toDouble())

        // calculating the width required for the rotated rectangle to be within the bounds
        val requiredWidth =
            if (angleRadians >= 2 * diagonalAngle && angleRadians <= PI ||
                angleRadians >= 2 * diagonalAngle + PI && angleRadians <= 2 * PI
            ) {
                // The 1e-5 floor keeps the division finite when the sine or cosine reaches zero.
                originalHeight / max(abs(sin(effectiveAngle)), 1e-5)
            } else {
                originalWidth / max(abs(cos(effectiveAngle)), 1e-5)
            }

        // Calculate the height required for the rotated rectangle to be within the bounds
        val requiredHeight =
            if (angleRadians >= PI - 2 * diagonalAngle && angleRadians <= PI ||
                angleRadians >= 2 * PI - 2 * diagonalAngle && angleRadians <= 2 * PI
            ) {
                originalWidth / max(abs(cos(effectiveAngle - 2 * diagonalAngle)), 1e-5)
            } else {
                originalHeight / max(abs(sin(effectiveAngle - 2 * diagonalAngle)), 1e-5)
            }

        // The scale factor is the larger ratio of the diagonal length to the required dimensions
        val scaleFactor = max(diagonalLength / requiredWidth, diagonalLength / requiredHeight)

        cropModel.skewScale = scaleFactor.toFloat()
    }

    /** The skew ruler moved: the crop is rotated (and scaled to stay filled) at once. */
    fun onSkewAngleChanged(rotationDegree: Float) {
        updateRotation(rotationDegree)
    }

    /** The skew ruler stepped while flinging: the grid is shown again on the rotated crop. */
    fun onSkewAngleChangeFinished() {
        viewModelScope.launch {
            showGrid(true)
        }
    }

    /** The crop grid over the player is shown or hidden for this crop. */
    suspend fun showGrid(show: Boolean) {
        PlayerFlows.playbackFlow.emit(Pair(cropModel, show))
    }

    /** The grid refits its frame to the selected ratio. */
    suspend fun updateCropFrame() {
        PublishCropRatioCoroutine(this).invoke()
    }

    /** The crop goes back to how the panel opened it; the project keeps its own. */
    fun discardChanges() {
        val opened = defaultCropModel
        cropModel.cropFrameCoordinateLeft.value = opened.cropFrameCoordinateLeft.value
        cropModel.cropFrameCoordinateTop.value = opened.cropFrameCoordinateTop.value
        cropModel.cropFrameWidth.value = opened.cropFrameWidth.value
        cropModel.cropFrameHeight.value = opened.cropFrameHeight.value
        updateRotation(opened.skewAngle)
        cropRatioState.value = opened.selectedCropIconModel
    }

    /** The frame, skew and ratio chosen in the panel go into the clip's crop in the project. */
    fun applyChanges() {
        listener.bindSecondaryItem(cropModel, cropRatioState.value)
    }

    /** No rotation, the free ratio and the whole frame, in the panel and in the project. */
    fun resetCrop() {
        updateRotation(0f)
        cropRatioState.value = MediaUtils.primarySlider.copy()
        viewModelScope.launch {
            PublishCropRatioCoroutine(this@CropViewModel).invoke()
        }
        listener.bindItem(cropModel, cropRatioState.value)
    }
}
