/*
 * Draws an interactive crop frame over the player area: a yellow border with a rule-of-thirds
 * grid, a dark wash outside the frame and a grey wash while cropping is disabled. A single
 * CropHandleState holds the frame geometry and flags; a press chooses a handle on it,
 * CropDragHandler moves or resizes the frame on drag, and ObserveCropRatio refits the frame
 * whenever a new crop ratio item arrives. Both writers publish width, height, left and top through
 * cropModelState, which the canvases read. Render composes all of these together.
 */
package crop

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.Stable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.clipRect
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import app.storage.MediaUtils
import app.editor.flows.PlayerFlows
import app.timeline.process.CropProcessModel
import app.editor.model.RatioIconModel
import app.state.collectAsState

class CropGridView(
    cropProcessModel: CropProcessModel,
    cropRatioModel: RatioIconModel,
    frameFitToScreenDimension: Pair<Int, Int>
) {
    val fitDimension: Pair<Int, Int> = frameFitToScreenDimension
    val cropState: CropHandleState

    /**
     * Main.immediate runs the ratio updates on the main thread without re-dispatching when already
     * there, and SupervisorJob keeps one failed child from cancelling the scope; each launched job
     * is cancelled in ObserveCropRatio's onDispose, while the scope itself lives as long as this
     * object.
     */
    val scope = CoroutineScope(Dispatchers.Main.immediate + SupervisorJob())

    init {
        cropState = CropHandleState(cropProcessModel, frameFitToScreenDimension)
        // The starting ratio is the process model frame's height over width, the factor the drag
        // handler uses for locked corners; e.g. a frame 1080 wide and 1920 high gives about 1.78.
        cropState.scaleOffset =
            Pair(1f, cropProcessModel.cropFrameHeight.value / cropProcessModel.cropFrameWidth.value
                .toFloat())

        /**
         * if we open crop and current media is selected then only enable crop here
         */
        cropState.isCropEnabled.value =
            cropProcessModel.selectedCropIconModel.id == MediaUtils.primarySlider.id
    }

    @Stable
    @Composable
    fun Content() {
        // These are the same model fields that CropDragHandler and ObserveCropRatio write.
        val frameModel = cropState.cropModelState.collectAsState()
        val frameWidth = frameModel.value.cropFrameWidth.collectAsState()
        val frameHeight = frameModel.value.cropFrameHeight.collectAsState()
        val frameLeft = frameModel.value.cropFrameCoordinateLeft.collectAsState()
        val frameTop = frameModel.value.cropFrameCoordinateTop.collectAsState()
        // ClipOp.Difference removes the frame rectangle from the drawable area, so the
        // half-transparent black rectangle covering the whole canvas only lands outside the frame.
        Canvas(
            modifier = Modifier.fillMaxWidth().fillMaxHeight()
        ) {
            val left = frameLeft.value
            val top = frameTop.value
            // dim everything outside the crop frame
            clipRect(
                left = left,
                top = top,
                right = left + frameWidth.value,
                bottom = top + frameHeight.value,
                clipOp = ClipOp.Difference
            ) {
                drawRect(color = Color.Black.copy(alpha = 0.5f), size = size)
            }
        }
    }

    @Stable
    @Composable
    fun Overlay() {
        // remember keeps the same isCropEnabled holder across recompositions, and its value is
        // read inside the draw block rather than during composition.
        val enabledState = remember {
            cropState.isCropEnabled
        }
        Canvas(
            modifier = Modifier.fillMaxWidth().fillMaxHeight()
        ) {
            // grey out the frame while cropping is disabled
            if (!enabledState.value) {
                drawRect(color = Color.Gray.copy(alpha = 0.5f), size = size)
            }
        }
    }

    @Stable
    @Composable
    fun Interactive() {
        val cropModel = cropState.cropModelState.collectAsState()
        val cropWidth = cropModel.value.cropFrameWidth.collectAsState()
        val cropHeight = cropModel.value.cropFrameHeight.collectAsState()
        val cropLeft = cropModel.value.cropFrameCoordinateLeft.collectAsState()
        val cropTop = cropModel.value.cropFrameCoordinateTop.collectAsState()
        /**
         * Gesture interaction to move and scale
         */
        Canvas(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .pointerInput(true) {
                    // pointerInput keyed on the constant true is never restarted by recomposition.
                    // onPress fires on the first down, before the drag detector passes touch slop,
                    // so offsetX, offsetY and the centred flag are set before CropDragHandler
                    // reads them.
                    detectTapGestures(
                        onPress = { offset ->
                            // pick the handle under the finger
                            val handle = cropState.hitTestHandle(offset.packedValue)
                            cropState.offsetX = handle.first.toInt()
                            cropState.offsetY = handle.second.toInt()
                            cropState.updateCentered()
                        }
                    )
                }
                .pointerInput(true) {
                    // onDragStart does nothing; each movement goes to a CropDragHandler bound to
                    // this view, which acts on the handle chosen on press.
                    detectDragGestures(
                        onDragStart = { },
                        onDrag = CropDragHandler(this@CropGridView)
                    )
                }
        ) {
            /**
             *  GridLines
             */
            val left = cropLeft.value
            val top = cropTop.value
            val width = cropWidth.value
            val height = cropHeight.value
            // 2.dp converted to pixels for the current density, shared by the border and the grid
            // lines.
            val strokeWidth = 2.dp.toPx()

            // crop frame border
            drawRect(
                color = Color.Yellow,
                topLeft = Offset(left, top),
                size = Size(width, height),
                style = Stroke(width = strokeWidth)
            )

            // Two vertical and two horizontal lines split the frame into thirds; e.g. left 100 and
            // width 600 give vertical lines at x = 300 and x = 500.
            val cellWidth = width / 3
            val cellHeight = height / 3

            // Vertical lines
            for (i in 1..2) {
                val x = left + i * cellWidth
                drawLine(
                    color = Color.Yellow,
                    start = Offset(x, top),
                    end = Offset(x, top + height),
                    strokeWidth = strokeWidth
                )
            }

            // Horizontal lines
            for (i in 1..2) {
                val y = top + i * cellHeight
                drawLine(
                    color = Color.Yellow,
                    start = Offset(left, y),
                    end = Offset(left + width, y),
                    strokeWidth = strokeWidth
                )
            }
        }
    }

    @Stable
    @Composable
    fun Render() {
        // ObserveCropRatio emits nothing visible and only starts the ratio subscription; the other
        // three calls each emit a full-size canvas, in this order.
        ObserveCropRatio()
        Interactive()
        Overlay()
        Content()
    }

    @Stable
    @Composable
    public fun ObserveCropRatio() {
        // Keyed on Unit, the effect starts one subscription job when this enters composition and
        // cancels it when it leaves.
        DisposableEffect(Unit) {
            // The callback calls ensureActive on each item, so once onDispose has cancelled the
            // job a late item throws CancellationException instead of changing the state.
            val job = scope.launch {
                /**
                 * update frames/pixels in ui
                 */
                PlayerFlows.subscribeCropRatioModel { mediaSliderItem ->
                    currentCoroutineContext().ensureActive()

                    /**
                     * reset crop
                     */
                    cropState.scaleOffset = Pair(1f, cropState.let {
                        // frameSize gives the container width (first) and height (second); this
                        // reset makes the ratio the container's own height over width, which is
                        // kept for the primary slider.
                        val dW = it.frameSize.first
                        val dH = it.frameSize.second

                        dH.toFloat() / dW.toFloat()
                    })
                    /**
                     * if current media selected then only enable crop here
                     */
                    if (mediaSliderItem.id == MediaUtils.primarySlider.id) {
                        cropState.isCropEnabled.value = true
                    } else {
                        // Any other item uses its ratioH over ratioW and disables cropping; e.g. a
                        // 16:9 item gives 0.5625.
                        cropState.scaleOffset =
                            Pair(1f, (mediaSliderItem.ratioH.toFloat() / mediaSliderItem.ratioW.toFloat()))

                        cropState.isCropEnabled.value = false
                    }

                    // The fit below treats the whole frameSize as the container, with left and top
                    // offsets of 0.
                    val viewWidth = cropState.let {
                        val dW = it.frameSize.first
                        dW.toFloat()
                    }
                    val viewHeight = cropState.let {
                        val dH = it.frameSize.second
                        dH.toFloat()
                    }
                    /**
                     * if the frame is too tall for the container then scale by height
                     */
                    val outerW = viewWidth
                    val outerH = viewHeight

                    /**
                     * update layout in one shot
                     */
                    val stateCropModel = cropState.cropModelState
                    val offsetLeft = 0f
                    val offsetTop = 0f

                    // If the frame at full width would be taller than the container, height limits
                    // it: a 1000 by 500 container with ratio 1 gives width 500, height 500, left
                    // 250, top 0. For the primary slider the product equals outerH up to float
                    // rounding, so either branch fills the container.
                    if (outerW * cropState.scaleOffset.second > outerH) {
                        /** height limits the frame, center it horizontally */
                        stateCropModel.value.cropFrameWidth.value =
                            outerH / cropState.scaleOffset.second

                        stateCropModel.value.cropFrameHeight.value = outerH

                        stateCropModel.value.cropFrameCoordinateLeft.value = offsetLeft + (outerW - stateCropModel.value.cropFrameWidth.value) / 2f

                        stateCropModel.value.cropFrameCoordinateTop.value = offsetTop
                    } else {
                        /** width limits the frame, center it vertically */
                        stateCropModel.value.cropFrameWidth.value = outerW

                        // E.g. a 1080 by 1080 container with ratio 0.5625: 607.5 is not above
                        // 1080, so width 1080, height 607.5, left 0 and top (1080 - 607.5) / 2 =
                        // 236.25.
                        stateCropModel.value.cropFrameHeight.value = outerW *
                            cropState.scaleOffset.second

                        stateCropModel.value.cropFrameCoordinateLeft.value = offsetLeft

                        stateCropModel.value.cropFrameCoordinateTop.value = offsetTop + (outerH - stateCropModel.value.cropFrameHeight.value) / 2f
                    }
                }
            }
            // Only this job is cancelled, so the scope can launch a new subscription if the effect
            // starts again.
            onDispose {
                job.cancel()
            }
        }
    }
}
