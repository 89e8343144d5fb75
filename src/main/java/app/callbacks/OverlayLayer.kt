/*
 * Draws a white frame and corner controls over one overlay on an editor canvas, and turns drags on
 * one corner into scale and rotation updates. overlayLayout stores the overlay and sizes a clipped
 * box to the canvas. drawOverlay then reads the overlay's size, offset, maxScale and minScale
 * states and the canvas scale, and positions, rotates and scales the frame around three tap
 * handles and one drag handle. A frame too large for the canvas is laid out smaller and scaled
 * back up, and the handles and border lines divide by that factor to keep their on-screen size.
 * Drag results go to the caller's transform action, and each finished drag is passed to the
 * controller's setTimeline.
 */
package app.callbacks

import android.content.res.Resources
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.draranor.editor.data.enums.IconSizeType
import app.editor.model.IconAttributeModel
import app.editor.model.SelectionOverlayIconActionModel
import app.editor.viewmodel.EditorController
import app.state.StateHolder
import app.timeline.OverlayItem
import androidx.compose.ui.draw.clipToBounds
import app.state.collectAsState
import app.ui.master.EditorComponents
import kotlin.math.atan2
import kotlin.math.max
import kotlin.math.sqrt

/**
 * Draws the selection border and icon handles of an overlay on the canvas
 * and handles drag gestures on its pan handle.
 */
class OverlayLayer(
    private val listener: EditorController,
    private val canvasScaleFactor: StateHolder<Float>,
    canvasSize: Pair<Float, Float>,
) {
    /**
     * Used here only to draw the icon button inside each handle.
     */
    private val dragState = EditorComponents()
    /**
     * Assigned by overlayLayout on each composition and read by draggableHandle, so overlayLayout
     * must run first or reading it throws UninitializedPropertyAccessException.
     */
    private lateinit var overlayModel: OverlayItem

    // canvas size converted from pixels to dp
    private val canvasSizeDp = DpSize(
        (canvasSize.first / Resources.getSystem().displayMetrics.density).dp,
        (canvasSize.second / Resources.getSystem().displayMetrics.density).dp,
    )

    /**
     * @param overlayModel to get overlay image properties
     * @param actions icon actions
     */
    @Composable
    fun overlayLayout(overlayModel: OverlayItem, actions: SelectionOverlayIconActionModel) {
        // Stored so the drag callbacks, which outlive this call, report the overlay passed in most
        // recently.
        this.overlayModel = overlayModel
        // clipToBounds stops the frame and handles from drawing past the canvas area.
        Box(
            modifier = Modifier
                .width(canvasSizeDp.width)
                .height(canvasSizeDp.height)
                .clipToBounds(),
            contentAlignment = Alignment.Center
        ) {
            // The frame is laid out from the box's center and then moved by the overlay offset.
            drawOverlay(overlayModel, actions)
        }
    }

    @Composable
    fun drawOverlay(overlayModel: OverlayItem, actions: SelectionOverlayIconActionModel) {

        // Collecting each state makes this composable recompose whenever that value changes.
        val size = overlayModel.size.collectAsState()
        val offset = overlayModel.offset.collectAsState()
        val maxScale = overlayModel.maxScale.collectAsState()
        val minScale = overlayModel.minScale.collectAsState()
        val canvasScale = canvasScaleFactor.collectAsState()

        // Despite the name, the values are pixels for Modifier.offset. Fractions are dropped
        // before scaling, so an offset of (10.7, 4.2) at canvas scale 1.5 gives (15, 6).
        val offsetDp = IntOffset(
            (canvasScale.value * offset.value.first.toInt().toFloat()).toInt(),
            (canvasScale.value * offset.value.second.toInt().toFloat()).toInt()
        )

        // Pixel size is converted to dp, multiplied by the canvas scale, and padded by one md icon
        // size. For example, 300 px at density 2 and canvas scale 1, with a 24 dp icon, gives 174
        // dp.
        val finalSize = DpSize(
            (canvasScale.value * (size.value.first.toInt() / Resources
                .getSystem().displayMetrics.density)).dp
                    + IconSizeType.md.size.dp,
            (canvasScale.value * (size.value.second.toInt() / Resources
                .getSystem().displayMetrics.density)).dp
                    + IconSizeType.md.size.dp,
        )

        // area covered by the overlay together with its corner handles
        val handleAreaSize = DpSize(
            finalSize.width + IconSizeType.md.size.dp,
            finalSize.height + IconSizeType.md.size.dp
        )

        // how far the handle area exceeds the canvas width, at least 1
        val weight = max(
            1f,
            handleAreaSize.width / canvasSizeDp.width
        )

        // how far the handle area exceeds the canvas height, at least 1
        val height = max(
            1f,
            handleAreaSize.height / canvasSizeDp.height
        )

        // Both sizes are divided by the fit factors, and the box below multiplies them back with
        // scale(weight, height). A 400 dp handle area on a 200 dp canvas gives weight 2: the frame
        // lays out at half width, stays inside the canvas and is drawn at full width.
        val imageSize = DpSize(finalSize.width / weight, finalSize.height / height)
        val boundsSize = DpSize(handleAreaSize.width / weight, handleAreaSize.height / height)

        // Border widths are 2 dp divided by the total scale on each side. Top and bottom use the
        // height factor, and left and right use the weight factor. At minScale 2 and factor 1 each
        // line is 1 dp before scaling and so about 2 dp on screen.
        val translateXArea = 2f / (minScale.value * height)
        val translateYArea = 2f / (minScale.value * height)
        val translateXImage = 2f / (minScale.value * weight)
        val translateYImage = 2f / (minScale.value * weight)


        // The order matters: translate by the offset, then rotate by maxScale degrees, then scale
        // uniformly by minScale.
        Box(
            modifier = Modifier
                .offset {
                    offsetDp
                }
                .let {
                    // A zero value leaves the chain without a graphics layer, and any other value
                    // rotates the frame around its center.
                    if (maxScale.value != 0f) it.graphicsLayer(rotationZ = maxScale.value)
                    else it
                }
                .scale(minScale.value, minScale.value),
            contentAlignment = Alignment.TopStart,
        ) {
            // This box holds the frame and its handles at the fitted size, then enlarges
            // everything by the fit factors.
            Box(
                modifier = Modifier
                    .width(boundsSize.width)
                    .height(boundsSize.height)
                    .scale(weight, height),
                contentAlignment = Alignment.Center
            ) {
                // The border box is centered inside the larger bounds box, which leaves room
                // around it for the corner handles.
                Box(
                    Modifier
                        .size(
                            imageSize.width,
                            imageSize.height
                        )
                        .drawBehind {
                            // border widths are divided by the applied scale so the lines
                            // keep their thickness on screen
                            val right = imageSize.width.toPx()
                            // Each line is centered on its edge, so half its width falls outside
                            // the box.
                            val bottom = imageSize.height.toPx()

                            drawLine(
                                Color.White,
                                start = Offset(0f, 0f),
                                end = Offset(right, 0f),
                                strokeWidth = translateXArea.dp.toPx()
                            )
                            drawLine(
                                Color.White,
                                start = Offset(0f, bottom),
                                end = Offset(right, bottom),
                                strokeWidth = translateYArea.dp.toPx()
                            )
                            drawLine(
                                Color.White,
                                start = Offset(0f, 0f),
                                end = Offset(0f, bottom),
                                strokeWidth = translateXImage.dp.toPx()
                            )
                            drawLine(
                                Color.White,
                                start = Offset(right, 0f),
                                end = Offset(right, bottom),
                                strokeWidth = translateYImage.dp.toPx()
                            )
                        }
                )

                // Offsets of half the frame size move a center-aligned handle onto a corner. The
                // scale arguments combine minScale with a fit factor so the handle can cancel
                // both.
                handle(
                    actions.topLeadingIcon,
                    minScale.value * weight, minScale.value * height,
                    -(imageSize.width / 2f), -(imageSize.height / 2f),
                    actions.topLeadingAction,
                )

                handle(
                    actions.topTrailingIcon,
                    minScale.value * weight, minScale.value * height,
                    imageSize.width / 2f, -(imageSize.height / 2f),
                    actions.topTrailingAction,
                )

                // A null icon makes this corner an empty Spacer with no click target.
                handle(
                    null,
                    minScale.value * weight, minScale.value * height,
                    -(imageSize.width / 2f), imageSize.height / 2f,
                    null
                )

                // Only this corner responds to drags instead of clicks.
                draggableHandle(
                    actions.bottomTrailingPanIcon,
                    minScale.value * weight, minScale.value * height,
                    imageSize.width / 2f, imageSize.height / 2f,
                    actions.bottomTrailingPanTransform,
                )
            }
        }
    }

    /**
     * Scales by the inverse of the factors passed in, so the icon keeps its size despite the outer
     * scaling. The first factor is used on x, and the caller passes the horizontal one there even
     * though the parameter is named height.
     */
    @Composable
    private fun handle(
        icon: IconAttributeModel?,
        height: Float, weight: Float,
        x: Dp, y: Dp,
        action: (() -> Unit)?,
    ) {
        // Without an icon nothing is drawn. A non-null icon with a null action draws a button
        // whose clicks do nothing.
        if (icon == null) {
            Spacer(Modifier)
            return
        }
        Box(
            modifier = Modifier
                .offset(x, y)
                .scale(
                    1f / height,
                    1f / weight,
                ),
            contentAlignment = Alignment.TopStart,
        ) {
            dragState.IconButton(
                icon,
                onClick = { action?.invoke() },
            )
        }
    }

    @Composable
    private fun draggableHandle(
        icon: IconAttributeModel?,
        height: Float, weight: Float,
        x: Dp, y: Dp,
        action: ((Float, Float) -> Unit)?,
    ) {
        if (icon == null) {
            Spacer(Modifier)
            return
        }

        // Collected again here so the drag math reads current values rather than those captured by
        // drawOverlay.
        val size = overlayModel.size.collectAsState()
        val offset = overlayModel.offset.collectAsState()
        val maxScale = overlayModel.maxScale.collectAsState()
        val minScale = overlayModel.minScale.collectAsState()
        val canvasScale = canvasScaleFactor.collectAsState()

        val sizeDp = DpSize(
            (size.value.first.toInt() / Resources.getSystem().displayMetrics.density).dp,
            (size.value.second.toInt() / Resources.getSystem().displayMetrics.density).dp,
        )
        val handleAreaSize = DpSize(
            sizeDp.width + IconSizeType.md.size.dp,
            sizeDp.height + IconSizeType.md.size.dp
        )
        val canvasRatio = max(
            handleAreaSize.width / canvasSizeDp.width,
            handleAreaSize.height / canvasSizeDp.height
        )
        val currentScale = minScale.value

        // Pointer position in the handle's local coordinates, carried from one drag event to the
        // next. remember keeps it across recompositions.
        val lastX = remember {
            mutableStateOf(0f)
        }
        val lastY = remember {
            mutableStateOf(0f)
        }

        // Keying pointerInput on the offset restarts the gesture detector whenever the overlay
        // moves.
        Box(
            modifier = Modifier
                .offset(x, y)
                .scale(
                    1f / height,
                    1f / weight,
                )
                .pointerInput(offset.value) {
                    // onDragStart records the pointer position, onDrag accumulates the deltas onto
                    // it, and onDragEnd hands the overlay to setTimeline once per gesture.
                    detectDragGestures(
                        onDragStart = { start ->
                            lastX.value = start.x
                            lastY.value = start.y
                        },
                        onDragEnd = {
                            // save last drag gesture in session
                            listener.setTimeline(overlayModel)
                        },
                        onDrag = { change, dragAmount ->
                            change.consume()
                            // the pan handle scales and rotates the overlay around its center
                            val center = Pair(
                                -size.value.first.toFloat() * minScale.value * canvasScale.value / 2f,
                                -size.value.second.toFloat() * minScale.value * canvasScale.value / 2f
                            )
                            val previous = Pair(lastX.value, lastY.value)
                            val current = Pair(lastX.value + dragAmount.x, lastY.value + dragAmount.y)
                            lastX.value = current.first
                            lastY.value = current.second

                            val startDistance = distance(previous, center)
                            if (startDistance > 0f) {
                                // The rotation step is the difference between the angles of the
                                // previous and current pointer positions, each measured from the
                                // computed center.
                                var angle = Math.toDegrees(
                                    (atan2(current.second - center.second, current.first - center.first) -
                                            atan2(previous.second - center.second, previous.first - center.first))
                                        .toDouble()
                                ).toFloat()
                                // Wraps the step into the range -180 to 180. Moving from 170° to
                                // -170° gives -340, which becomes +20.
                                if (angle > 180.0f) angle -= 360.0f
                                else if (angle < -180.0f) angle += 360.0f
                                // The new scale is the current scale times the ratio of the
                                // distances, so moving from 50 to 60 px at scale 1 sends 1.2. The
                                // new rotation is the current maxScale plus the step. The
                                // startDistance check above prevents a division by zero when the
                                // pointer starts at the center.
                                action?.invoke(
                                    minScale.value * distance(current, center) / startDistance,
                                    maxScale.value + angle
                                )
                            }
                        }
                    )
                },
            contentAlignment = Alignment.TopStart
        ) {
            // No onClick is given, so dragging is the only interaction with this handle.
            dragState.IconButton(icon)
        }
    }

    companion object {
        /** Euclidean distance between two points. */
        @JvmStatic
        fun distance(first: Pair<Float, Float>, second: Pair<Float, Float>): Float {
            // Pythagorean distance: for example, (0, 0) and (3, 4) give 5.
            return sqrt(
                (first.first - second.first) * (first.first - second.first) +
                        (first.second - second.second) * (first.second - second.second)
            )
        }
    }
}
