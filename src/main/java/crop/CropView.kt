/*
 * Builds the editor's Compose crop screen: a skew ruler slider, a scrolling strip of crop ratios,
 * and a row of discard, reset and apply buttons, all drawn under the shared editor bar. CropView
 * passes user input to CropViewModel, which holds the selected ratio, the current and default crop
 * models, and the coroutine scope used for frame updates. Constructing the view clears the
 * controller's muted, active and enabled flags. onEnter sets those flags again, saves, and
 * switches the editor to the transform feature. Dismiss, discard and apply each call it after
 * their view model call.
 */
package crop

import android.content.res.Resources
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import app.state.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.editor.compose.EditorFeaturePanel
import app.editor.model.FileConfigModel
import app.editor.model.TextAttributeModel
import app.storage.MediaUtils
import app.editor.model.EditorState
import app.editor.toolmenu.ButtonConstants
import app.editor.toolmenu.TextStyles
import app.editor.viewmodel.EditorController
import app.ruler.RulerSliderContainer
import app.ruler.RulerSliderViewModel
import app.state.MutableState
import app.state.StateHolder
import app.timeline.process.CropProcessModel
import app.ui.container.ContainerHost
import app.ui.master.ComponentFactory2
import app.ui.master.EditorComponents
import app.ui.master.ModifierFactory as LayoutModifiers
import app.AppSettings.strings as appColors
import app.AppSettings.getSpacerSize
import app.AppSettings.scaleDimension
import com.draranor.editor.data.enums.EditorFeatureViewType
import com.draranor.editor.data.enums.IconSizeType
import com.draranor.editor.data.enums.SpacerType
import kotlinx.coroutines.launch
import kotlin.math.ceil

/**
 * width and height are used only to build CropViewModel. listener is public and receives both the
 * flag changes and the save and feature-switch calls.
 */
class CropView (
    currentPlayingTime: MutableState<Long>,
    playingStatus: MutableState<Boolean>,
    private val selectedFileConfigModel: FileConfigModel,
    cropProcessModel: CropProcessModel,
    width: Int,
    height: Int,
    val listener: EditorController
) {

    /**
     * The constructor's MutableState is kept under the wider StateHolder type, and these holders
     * go unchanged to EditorFeaturePanel for the editor bar.
     */
    private val currentPlayingTime: StateHolder<Long> = currentPlayingTime
    private val playingStatus: StateHolder<Boolean> = playingStatus

    private val iconProvider = ComponentFactory2()
    private val container = ContainerHost()
    private val modifiers = LayoutModifiers()
    private val buttons = EditorComponents()

    /**
     * Single owner of crop state for this view: the ratio state, cropModel, defaultCropModel and
     * viewModelScope all come from here.
     */
    private val viewModel = CropViewModel(cropProcessModel, width, height, listener)
    /**
     * The slider starts at the process model's skew angle, and the reset check reruns whenever
     * it moves.
     */
    private val cropBounds = RulerSliderViewModel(
        tickCount = 41,
        minIndex = 0,
        maxIndex = 0,
        initialOffset = cropProcessModel.skewAngle
    )

    /**
     * These three flags are cleared while the crop screen is open; onEnter is the only place shown
     * that sets them back to true.
     */
    init {
        listener.setMuted(false)
        listener.setActive(false)
        listener.setEnabled(false)
    }

    /**
     * The ruler forwards every intermediate value to onSkewAngleChanged and calls
     * onSkewAngleChangeFinished once a drag ends. The ratio strip sits directly below it in the
     * same column.
     */
    @Composable
    fun drawCropOverlay() {
        Column(
            modifier = modifiers.sliderPaddingModifier(height = scaleDimension(160.0f))
        ) {
            RulerSliderContainer(
                cropBounds,
                { value -> viewModel.onSkewAngleChanged(value) },
                { viewModel.onSkewAngleChangeFinished() })
                .Content(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(scaleDimension(80.0f))
                        .padding(
                            top = scaleDimension(16.0f),
                            bottom = scaleDimension(16.0f),
                        )
                )
            cropCategories()
        }
    }

    /**
     * The 360 by 240 column is pinned to the bottom centre of the full-size box. Inside it, the
     * editor bar comes first, followed by a 200-high column holding the action row and then the
     * crop overlay.
     */
    @Composable
    fun drawContent() {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
            Column(
                modifier = Modifier.size(
                    scaleDimension(360.0f),
                    scaleDimension(240.0f)
                )
            ) {
                EditorFeaturePanel(
                    listener,
                    currentPlayingTime,
                    playingStatus,
                    selectedFileConfigModel
                ).DrawEditorBar()

                Column(
                    modifier = modifiers.threeSixtySliderModifier(height = scaleDimension(200.0f))
                ) {
                    drawActions()
                    drawCropOverlay()
                }
            }
        }

        // Emitted after the Box rather than inside it. Like the leading action button, it throws
        // away the edits before onEnter leaves the screen.
        buttons.DismissButton {
            viewModel.discardChanges()
            onEnter()
        }
    }

    /**
     * Renders the selectable ratio list. Reading cropRatioState here means any change of ratio
     * recomposes the items and restarts the scroll effect below.
     */
    @Composable
    fun cropCategories() {
        val cropRatio = viewModel.cropRatioState.collectAsState()
        val listState = rememberLazyListState()
        // Keeps the selected ratio in view, leaving a few items visible before it
        LaunchedEffect(cropRatio.value) {
            var elementIndex = viewModel.cropRatios.indexOf(cropRatio.value)
            var scrollOffset = 0
            // Only ratios past the third item get an offset of half a spacer, converted to pixels
            // with the system display density. For example, a 10 dp spacer at density 2.5 gives
            // ceil(12.5) = 13 px.
            if (elementIndex > 2) {
                val spacerSize = getSpacerSize(SpacerType.SPACER_LEV_12)

                scrollOffset = ceil(spacerSize.value * Resources.getSystem().displayMetrics.density / 2).toInt()
            }
            // The scroll target is three items before the selection and clamped at 0. Index 5
            // scrolls to item 2, index 1 scrolls to item 0 with no offset, and a ratio missing
            // from the list (index -1) also ends at item 0 with no offset.
            elementIndex = elementIndex - 3
            if (elementIndex < 0) {
                elementIndex = 0
            }
            listState.animateScrollToItem(elementIndex, scrollOffset)
        }
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .height(scaleDimension(75.0f)),
            state = listState,
            contentPadding = PaddingValues(
                start = scaleDimension(9.5f),
                end = scaleDimension(13.0f)
            ),
            horizontalArrangement = Arrangement.spacedBy(scaleDimension(7.5f)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            items(viewModel.cropRatios) { ratio ->
                Box(
                    modifier = Modifier
                        .height(scaleDimension(75.0f))
                        .width(scaleDimension(58.0f)),
                    contentAlignment = Alignment.Center
                ) {
                    // Selection is decided by id, not by object equality. Only the label colour
                    // depends on it, because the icon is always drawn in the accent colour.
                    val selected = ratio.id == cropRatio.value.id
                    val icon = iconProvider.createIcon(
                        ratio.ratioIconTitle,
                        appColors.accentColor,
                        IconSizeType.lg
                    )
                    val attributeModel =
                        TextAttributeModel(
                            ratio.ratio,
                            TextStyles.itemLabel,
                            if (selected) appColors.accentColor else appColors.textColor
                        )
                    val editorState = EditorState(
                        icon,
                        attributeModel,
                        Modifier.padding(
                            horizontal = scaleDimension(0.0f),
                            vertical = scaleDimension(0.0f)
                        ),
                        Modifier.height(scaleDimension(2.0f))
                    )
                    buttons.ToggleRow(
                        editorState,
                        iconContainer = { iconView ->
                            // The selected ratio gets two rounded rings around its background
                            val modifier = if (ratio.id == cropRatio.value.id) {
                                // With the 58 square and the two 1.5 paddings, the inner plate is
                                // 55 wide and the icon area after the 14 padding is 27. The
                                // unselected branch gives a 52 plate and a 24 icon area.
                                Modifier
                                    .size(scaleDimension(58.0f))
                                    .clip(RoundedCornerShape(scaleDimension(12.0f)))
                                    .background(appColors.selectionOuterColor)
                                    .padding(scaleDimension(1.5f))
                                    .clip(RoundedCornerShape(scaleDimension(11.0f)))
                                    .background(appColors.selectionInnerColor)
                                    .padding(scaleDimension(1.5f))
                                    .clip(RoundedCornerShape(scaleDimension(9.0f)))
                                    .background(appColors.itemBackgroundColor)
                                    .padding(scaleDimension(14.0f))
                            } else {
                                Modifier
                                    .size(scaleDimension(58.0f))
                                    .padding(scaleDimension(3.0f))
                                    .clip(RoundedCornerShape(scaleDimension(9.0f)))
                                    .background(appColors.itemBackgroundColor)
                                    .padding(scaleDimension(14.0f))
                            }
                            Box(modifier = modifier, contentAlignment = Alignment.Center) {
                                iconView()
                            }
                        },
                        onClick = {
                            viewModel.cropRatioState.value = ratio.copy()
                            viewModel.viewModelScope.launch {
                                viewModel.updateCropFrame()
                            }
                        }
                    )
                }
            }
        }
    }

    @Composable
    fun Content() {
        // The whole screen is drawn through the container host with argument 0. It is the public
        // composable entry point, and drawContent should not be called directly.
        container.Render(0) {
            drawContent()
        }
    }

    /**
     * Shared exit path. It restores the flags cleared in init, saves through the controller, hides
     * the grid asynchronously, applies MediaUtils.sizeFactors as the watermark position and opens
     * the TRANSFORM feature. The grid call is launched, so it may finish after openFeature.
     */
    fun onEnter() {
        listener.setEnabled(true)
        listener.save()
        listener.setMuted(true)
        listener.setActive(true)

        viewModel.viewModelScope.launch {
            viewModel.showGrid(false)
        }
        listener.setWatermarkPosition(MediaUtils.sizeFactors)
        listener.openFeature(EditorFeatureViewType.TRANSFORM)
    }

    @Composable
    fun resetButton() {
        // Watching the slider offset makes a skew drag re-run the reset check, as does a ratio
        // change.
        val cropRatio = viewModel.cropRatioState.collectAsState()
        val skewAngle = cropBounds.offsetState.collectAsState()
        // Starts as true, so the icon begins in its reset form until the first effect run has
        // compared the models.
        val resetModel = remember { mutableStateOf(true) }
        // The crop counts as reset when ratio, frame and skew all match their defaults
        LaunchedEffect(cropRatio.value, skewAngle.value.toFloat()) {
            val community = viewModel.cropModel
            // Dividing by 1 leaves the default frame values as they are, so each comparison is
            // between raw values converted to Float.
            val divisor: Number = 1
            val vertical = viewModel.defaultCropModel
            val horizontal = vertical.cropFrameCoordinateLeft.value.toFloat() / divisor.toFloat()
            val horizontal2 = vertical.cropFrameCoordinateTop.value.toFloat() / divisor.toFloat()
            val horizontal3 = vertical.cropFrameWidth.value.toFloat() / divisor.toFloat()
            val horizontal4 = vertical.cropFrameHeight.value.toFloat() / divisor.toFloat()
            // Every condition must hold: the ratio id equals MediaUtils.primarySlider's id, the
            // four frame values exactly equal the defaults, skewAngle is 0 and skewScale is 1. Any
            // single difference makes the flag false.
            resetModel.value =
                (viewModel.cropRatioState.value.id == MediaUtils.primarySlider.id
                        && community.cropFrameCoordinateLeft.value.toFloat() == horizontal
                        && community.cropFrameCoordinateTop.value.toFloat() == horizontal2
                        && community.cropFrameWidth.value.toFloat() == horizontal3
                        && community.cropFrameHeight.value.toFloat() == horizontal4
                        && community.skewAngle == 0.0f
                        && community.skewScale == 1.0f)
        }

        // The other two action icons pass true here. This one passes the negation of the reset
        // flag, so it gets false only once everything matches the defaults.
        val icon = iconProvider.createLargeSpacedIcon(ButtonConstants.resetIcon, !resetModel.value)
        // Both the model and the ruler are reset, and the flag is set at once instead of waiting
        // for the effect. setOffset(0f) also changes the offset key, which re-runs the check.
        buttons.IconButton(icon, onClick = {
            viewModel.resetCrop()
            cropBounds.setOffset(0f)
            resetModel.value = true
        })
    }

    @Composable
    fun drawActions() {
        // SpaceBetween puts discard at the start, apply at the end and reset in between.
        Row(
            modifier = modifiers.sliderRowModifier().height(scaleDimension(40.0f)),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {

            val leadingIcon =
                iconProvider.createLargeSpacedIcon(ButtonConstants.leadingActionIcon, true)
            // Same behaviour as the dismiss button: the changes are discarded, then the screen is
            // left through onEnter.
            buttons.IconButton(leadingIcon, onClick = {
                viewModel.discardChanges()
                onEnter()
            })

            resetButton()

            val trailingIcon =
                iconProvider.createLargeSpacedIcon(ButtonConstants.trailingActionIcon, true)
            // applyChanges runs before onEnter, so the controller's save inside onEnter happens
            // after the crop has been applied.
            buttons.IconButton(trailingIcon, onClick = {
                viewModel.applyChanges()
                onEnter()
            })
        }
    }
}
