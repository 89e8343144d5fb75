/*
 * Renders an editor screen in Compose and forwards user input to an EditorController. The entry
 * point, renderSplitPanels, shows a loading placeholder until uiState.loadingState reaches
 * success, then lays out the canvas with caller-supplied content, a drag handle and a busy
 * overlay. Screen state is read from uiState flows through collectAsState; clicks and gestures go
 * to listener or are emitted into StickerFlows on the ViewModel's own scope. In full-screen mode
 * the canvas shows the playback toolbar (time row, slider, seek and play buttons); otherwise it
 * shows the crop grid, the selection box and a gesture area. renderSideEffect copies
 * PlayerFlows.playbackFlow into uiState.currentCropGridState for as long as the screen is
 * composed.
 */
package app.editor.compose

import android.content.res.Configuration
import android.content.res.Resources
import app.AppSettings
import app.callbacks.OverlayLayer
import androidx.compose.ui.draw.clipToBounds
import app.state.collectAsState
import crop.CropGridView
import app.editor.flows.StickerFlows
import app.editor.model.SelectionOverlayIconActionModel
import app.editor.model.TextAttributeModel
import app.editor.toolmenu.ButtonConstants
import app.editor.toolmenu.TextStyles
import app.editor.viewmodel.EditorController
import app.editor.viewmodel.ShuffledItemList
import app.gesture.GestureState
import app.device.AnalyticsLogger
import app.storage.MediaUtils
import app.editor.flows.PlayerFlows
import app.timeline.process.CropProcessModel
import app.ui.master.EditorComponents
import app.ui.master.ComponentFactory2

import com.draranor.editor.data.enums.EditorFeatureViewType
import com.draranor.editor.data.enums.IconSizeType
import com.draranor.editor.data.enums.LoadingState
import com.draranor.editor.data.enums.OverlayType
import com.draranor.editor.data.enums.ThemeType
import com.draranor.editor.data.interfaces.FeatureTimelineModel

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Slider
import androidx.compose.material.SliderDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.delay

/**
 * Holds the state that must outlive recomposition: the drag flag, the gesture state and the
 * coroutine scope for flow work. Every composable reads uiState and calls listener; none of them
 * keeps its own copy of editor data.
 */
class EditorViewModel(
    val listener: EditorController,
    val uiState: EditorViewModel2,
    val editorViewUtils: ShuffledItemList
) : ViewModel() {
    /**
     * Shared between two callbacks in renderCropArea. onDrag sets it on any movement, and
     * onAllFingersUp reads it and then clears it. A touch that lifts with no drag since the last
     * lift is treated as a tap, and its position is emitted to scaleFlow.
     */
    var hasPendingChange = false
    /**
     * Passed to GestureState.detectGestures in renderCropArea. Keeping it on the ViewModel lets it
     * survive recomposition of the gesture box.
     */
    val timelineOptions = GestureState()

    val buttonRenderer = EditorComponents()

    val iconHolder = GestureHost()
    /**
     * The SupervisorJob keeps one failing child, such as an emit or the crop-state collector, from
     * cancelling the others. Main.immediate runs launched work at once when the caller is already
     * on the main thread. This scope is not tied to composition, so jobs started from composables
     * stay alive unless they are cancelled explicitly.
     */
    val scope = CoroutineScope(Dispatchers.Main.immediate + SupervisorJob())


    /**
     * Has the same scaled width and padding as renderSpacer. With SpaceBetween in renderBottomBar,
     * this keeps the middle group of controls centred. Clicking the button clears the current
     * selection through listener.
     */
    @Composable
    fun renderIconButton(){
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .width(AppSettings.scaleDimension(44f))
                .padding(AppSettings.scaleDimension(10f)),
            verticalArrangement = Arrangement.Center
        ) {
            // iconHolder.delegate must be a ComponentFactory2 here, or the cast throws during
            // composition.
            val processModel = (iconHolder.delegate as ComponentFactory2).createIcon(
                ButtonConstants.TOOLBAR_END_ICON,
                AppSettings.strings.contentColor,
                IconSizeType.lg
            )
            buttonRenderer.IconButton(
                processModel ,onClick = {
                    listener.clearSelection()
                }
            )
        }
    }

    @Composable
    fun renderLoading() {
        val isLoading = uiState.nativeOperationInProgress.collectAsState().value == LoadingState.loading
        if (isLoading) {
            renderTimeline(Color.Unspecified, Color.Unspecified)
        }
    }

    @Composable
    fun renderToolbar() {
        Column {
            renderTimeRow()
            renderBottomBar()
        }
    }

    @Composable
    fun renderSplitPanels(
        topContent: @Composable () -> Unit,
        bottomContent: @Composable () -> Unit
    ) {
        val isLoaded = uiState.loadingState.collectAsState().value == LoadingState.success
        renderSideEffect()
        if (isLoaded) {
            Box {
                Column {
                    renderCanvas(topContent, bottomContent)
                    renderThemeText(editorViewUtils)
                }
                renderLoading()
            }
        } else {
            renderTimeline()
        }
    }
    @Composable
    fun renderErrorDialog(){
        val (selectedOverlay, isCropViewActive) = uiState.currentCropGridState.collectAsState().value
        if (isCropViewActive){
            CropGridView(
                cropProcessModel = selectedOverlay as CropProcessModel,
                cropRatioModel = selectedOverlay.selectedCropIconModel,
                frameFitToScreenDimension = listener.getResolution()
            ).Render()
        }
    }

    @Composable
    fun renderHeader() {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            renderToolbar()
        }
    }

    @Composable
    fun renderOverlay(){
        val cropState = uiState.currentCropGridState.collectAsState()
        val playerDimension = uiState.playerViewDimension.collectAsState()
        // player dimension is a fraction of the player view's size
        val parentSize = Pair(
            playerDimension.value.first * listener.getIndex(),
            playerDimension.value.second * listener.getCount()
        )
        if (!cropState.value.second){
            renderCropArea(parentSize)
            renderSelectionBox(parentSize)
        }
    }

    @Composable
    fun renderTimeline(
        backgroundColor: Color = AppSettings.strings.backgroundColor,
        contentBackgroundColor: Color = Color.Black
    ) {
        val containerSize = uiState.playerViewContainerDimension.collectAsState()
        val playerSize = uiState.playerViewDimension.collectAsState()

        Box(
            modifier = Modifier
                .fillMaxWidth(containerSize.value.first)
                .fillMaxHeight(containerSize.value.second)
                .background(backgroundColor),
            contentAlignment = Alignment.Center
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth(playerSize.value.first)
                    .fillMaxHeight(playerSize.value.second)
                    .clipToBounds()
                    .background(contentBackgroundColor),
                contentAlignment = Alignment.Center
            ) {
                buttonRenderer.LoadingIcon()
            }
        }
    }

    @Composable
    fun renderSpacer() {
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .width(AppSettings.scaleDimension(44f))
                .padding(AppSettings.scaleDimension(10f)),
            verticalArrangement = Arrangement.Center
        ) {}
    }

    @Composable
    fun renderToggleIcon() {
        val isPlaying = uiState.playing.collectAsState().value

        val iconName = if (isPlaying) ButtonConstants.PAUSE_ICON else ButtonConstants.PLAY_ICON
        val processModel = (iconHolder.delegate as ComponentFactory2).createIcon(
            iconName,
            AppSettings.strings.contentColor,
            IconSizeType.lg
        )

        buttonRenderer.IconButton(
            processModel,
            onClick = {
                listener.setControls()
            }
        )
    }

    @Composable
    fun renderBottomBar() {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(AppSettings.scaleDimension(56f)),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            renderSpacer()
            Row(
                modifier = Modifier.fillMaxHeight(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                renderSeekButton(false) // backward
                Spacer(modifier = Modifier.width(AppSettings.scaleDimension(32f)))
                renderToggleIcon()
                Spacer(modifier = Modifier.width(AppSettings.scaleDimension(32f)))
                renderSeekButton(true)  // forward
            }
            renderIconButton()
        }
    }

    @Composable
    fun renderCanvas(
        topContent: @Composable () -> Unit,
        bottomContent: @Composable () -> Unit
    ) {
        val canvasSize = remember { mutableStateOf(IntSize.Zero) }
        val containerSize = uiState.playerViewContainerDimension.collectAsState()
        val parentSize = uiState.playerViewDimension.collectAsState()
        val isFrameMovable = uiState.fullScreen.collectAsState()
        // The laid-out container is the player view's size: applied once the project holds its
        // clips (their summed length), and again only when it differs from the project's.
        LaunchedEffect(canvasSize.value) {
            // Polls every 50 ms until getCurrentTime is positive. A new size cancels this wait and
            // starts a fresh one, and so does leaving composition.
            while (listener.getCurrentTime() <= 0L) delay(50)
            val size = canvasSize.value
            // Skips the zero size seen before the first layout, and skips sizes that already match
            // getIndex by getCount. For example, a layout of 1080x1500 while those return 1080 and
            // 1920 calls setCanvasSize(1080, 1500). A later 1080x1920 layout makes no call.
            if (size != IntSize.Zero && (size.width != listener.getIndex() || size.height != listener.getCount())) listener.setCanvasSize(size.width, size.height)
        }

        Box(
            modifier = Modifier
                .fillMaxWidth(containerSize.value.first)
                .fillMaxHeight(containerSize.value.second)
                .onSizeChanged { canvasSize.value = it },
            contentAlignment = Alignment.Center
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth(parentSize.value.first)
                    .fillMaxHeight(parentSize.value.second)
                    .clipToBounds(),
                contentAlignment = Alignment.Center
            ) {
                // bottomContent is drawn over topContent, and the crop grid, when shown, is drawn
                // over both.
                topContent()
                bottomContent()

                if (!isFrameMovable.value) {
                    renderErrorDialog()
                }
            }

            // Conditional UI rendering based on state
            if (!isFrameMovable.value) {
                renderOverlay()
            } else {
                renderHeader()
            }
        }
    }


    @Composable
    fun renderThemeText(editorViewUtils: ShuffledItemList) {
        val isFrameMovable = uiState.fullScreen.collectAsState()
        val isCropViewActive = uiState.currentCropGridState.collectAsState().value.second

        if (!isFrameMovable.value && !isCropViewActive) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                val density = LocalDensity.current
                val handleModifier = Modifier
                    .offset(x = 0.dp, y = -6.dp)
                    .shadow(1.dp, RoundedCornerShape(10))
                    .padding(1.dp)
                    .size(AppSettings.scaleDimension(36f), AppSettings.scaleDimension(12f))
                    .background(AppSettings.strings.contentColor)
                    .pointerInput(Unit) {
                        // Only the vertical movement is used. Each drag event's y delta is
                        // converted from pixels to dp and passed to setScale. For example, at
                        // density 2.75 an 11 px downward move gives setScale(4.0), and an upward
                        // move gives a negative value. Consuming the change keeps parent gesture
                        // handlers from also acting on it.
                        detectDragGestures { change, dragAmount ->
                            change.consume()
                            listener.setScale(with(density) { dragAmount.y.toDp() }.value)
                        }
                    }

                // The system night-mode bit matters only under ThemeType.Auto. The Dark and Light
                // themes pick their icon directly.
                val isDarkMode = (LocalConfiguration.current.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
                val icon = when (AppSettings.themeColors.value) {
                    ThemeType.Auto -> if (isDarkMode) ButtonConstants.DARK_HANDLE_ICON else ButtonConstants.LIGHT_HANDLE_ICON
                    ThemeType.Dark -> ButtonConstants.DARK_HANDLE_ICON
                    ThemeType.Light -> ButtonConstants.LIGHT_HANDLE_ICON
                }

                // The icon constant is converted to an Int and used as a drawable resource id, so
                // it must name an existing drawable.
                Image(
                    painter = painterResource(id = icon.toInt()),
                    contentDescription = "Todo->:Add Desc",
                    modifier = handleModifier
                )
            }
        }
    }

    @Composable
    fun renderSlider(value: Float, onValueChange: (Float) -> Unit) {
        var sliderValue by remember { mutableStateOf(value) }
        LaunchedEffect(value) {
            sliderValue = value
        }
        Slider(
            value = sliderValue,
            onValueChange = {
                sliderValue = it
                onValueChange(it)
            },
            valueRange = 0f..200f,
            modifier = Modifier.width(AppSettings.scaleDimension(240f)),
            colors = SliderDefaults.colors(
                thumbColor = AppSettings.strings.sliderThumb,
                activeTrackColor = AppSettings.strings.sliderActiveTrack,
                inactiveTrackColor = AppSettings.strings.sliderInactiveTrack
            )
        )
    }


    @Composable
    fun renderTimeRow() {
        val currentPlayingTime = uiState.currentPlayingTime.collectAsState()
        val fileDuration = uiState.fileDuration.collectAsState()
        // Both times are divided by 1,000,000 as Float and truncated for display. For example,
        // 75,400,000 becomes 75.
        val currentPlayingTimeInt = (currentPlayingTime.value * 1.0f / 1000000).toLong()
        val totalTimeInt = (fileDuration.value * 1.0f / 1000000).toLong()

        val currentTime = MediaUtils.formatDuration(currentPlayingTimeInt)
        val totalTime = MediaUtils.formatDuration(totalTimeInt)

        Row(
            modifier = Modifier
                .fillMaxWidth(1f)
                .height(AppSettings.scaleDimension(34f)),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            buttonRenderer.TextItem(
                TextAttributeModel(
                    currentTime,
                    TextStyles.START_TIMESTAMP,
                    AppSettings.strings.contentColor,
                    paddingValues = PaddingValues(start = AppSettings.scaleDimension(16f))
                )
            )

            // Maps the position onto 0..200, and returns 0 when the duration is not positive so
            // there is no division by zero. For example, 30,000,000 of 120,000,000 gives 50;
            // dragging the thumb to 100 calls setPosition(60,000,000).
            renderSlider(
                value = if (fileDuration.value > 0) (currentPlayingTime.value * 200f) / fileDuration.value else 0f,
                onValueChange = { percent ->
                    listener.setPosition((percent * fileDuration.value / 200f).toLong())
                }
            )

            buttonRenderer.TextItem(
                TextAttributeModel(
                    totalTime,
                    TextStyles.END_TIMESTAMP,
                    AppSettings.strings.contentColor,
                    paddingValues = PaddingValues(end = AppSettings.scaleDimension(16f))
                )
            )
        }
    }


    @Composable
    fun renderSeekButton(isForward: Boolean) {

        val icon = when {
            !isForward -> ButtonConstants.SEEK_BACKWARD_ICON
            else -> ButtonConstants.SEEK_FORWARD_ICON
        }

        val offset = when {
            // Fixed step of 5_000_000 each way, negative for backward, from the playhead and held
            // within the project.
            !isForward -> -5000000L
            else -> 5000000L
        }

        val processModel = (iconHolder.delegate as ComponentFactory2).createIcon(
            icon,
            AppSettings.strings.contentColor,
            IconSizeType.lg
        )

        buttonRenderer.IconButton(
            processModel,
            onClick = {
                val target = (uiState.currentPlayingTime.value + offset).coerceIn(0L, uiState.fileDuration.value)
                listener.seekToTime(target)
                listener.seekToPosition(target, false)
            }
        )
    }

    @Composable
    fun renderSideEffect() {
        // Keyed on Unit, so it is set up once. The crop grid's collector stops only when this leaves
        // composition, that is when the screen is gone (the crop panel's opening emit comes while
        // the project goes to the engine).
        DisposableEffect(Unit) {
            // Each emission replaces currentCropGridState, which renderErrorDialog, renderOverlay
            // and renderThemeText read.
            val job = scope.launch { PlayerFlows.playbackFlow.collect { uiState.currentCropGridState.value = it } }
            onDispose {
                // The job runs on the ViewModel scope, not a composition scope, so only this
                // cancel stops it. Without it, each new entry into composition would add another
                // collector.
                job.cancel()
            }
        }
    }

    @Composable
    fun renderSelectionBox(parentSize: Pair<Float, Float>){
        val selectedOverlay = uiState.selectedOverlayModel.collectAsState()
        val currentTime = uiState.currentPlayingTime.collectAsState()
        val selectedOverlayId = selectedOverlay.value.label

        if (selectedOverlayId == "-1") return

        val item = try {
            selectedOverlay.value as FeatureTimelineModel
        } catch (e: Exception) {
            AnalyticsLogger.databaseLogger?.logError(e)
            null
        }
        if (item == null) return

        // the selection is only shown while the item is on screen
        if (item.startTime > currentTime.value || item.endTime < currentTime.value) return

        val coroutineScope = rememberCoroutineScope()
        val viewModel = OverlayLayer(listener, uiState.canvasScaleFactor, parentSize)
        val overlay = selectedOverlay.value
        // A STATIC_STICKER gets delete, flip and, unless selectedFeature is ALL, a pan handle. Any
        // other overlay gets delete and the same conditional pan handle, and its actions go to the
        // text handlers. The pan callback receives (x, y) and passes it on as (y, x). Every action
        // is launched on the composition's coroutine scope.
        val actions = if (selectedOverlay.value.type == OverlayType.STATIC_STICKER) {
            val iconFactory = ComponentFactory2()
            SelectionOverlayIconActionModel(
                topLeadingIcon = iconFactory.createIcon(ButtonConstants.OVERLAY_TOP_START_ICON, Color.Unspecified, IconSizeType.md),
                topLeadingAction = { coroutineScope.launch { deleteStickerAction() } },
                topTrailingIcon = iconFactory.createIcon(ButtonConstants.STICKER_TOP_END_ICON, Color.Unspecified, IconSizeType.md),
                topTrailingAction = { coroutineScope.launch { flipStickerAction() } },
                bottomTrailingPanIcon = if (uiState.selectedFeature.value != EditorFeatureViewType.ALL) {
                    iconFactory.createIcon(ButtonConstants.OVERLAY_BOTTOM_END_ICON, Color.Unspecified, IconSizeType.md)
                } else null,
                bottomTrailingPanTransform = if (uiState.selectedFeature.value != EditorFeatureViewType.ALL) {
                    { x, y -> coroutineScope.launch { stickerMove(y, x) } }
                } else null
            )
        } else {
            val iconFactory = ComponentFactory2()
            SelectionOverlayIconActionModel(
                topLeadingIcon = iconFactory.createIcon(ButtonConstants.OVERLAY_TOP_START_ICON, Color.Unspecified, IconSizeType.md),
                topLeadingAction = { coroutineScope.launch { deleteTextAction() } },
                bottomTrailingPanIcon = if (uiState.selectedFeature.value != EditorFeatureViewType.ALL) {
                    iconFactory.createIcon(ButtonConstants.OVERLAY_BOTTOM_END_ICON, Color.Unspecified, IconSizeType.md)
                } else null,
                bottomTrailingPanTransform = if (uiState.selectedFeature.value != EditorFeatureViewType.ALL) {
                    { x, y -> coroutineScope.launch { textMove(y, x) } }
                } else null
            )
        }
        // A new OverlayLayer is built on each recomposition from listener, the scale factor and
        // parentSize, and then lays out the overlay with these actions.
        viewModel.overlayLayout(overlay, actions)
    }

    @Composable
    fun renderCropArea(sizeDp: Pair<Float, Float>) {
        val isTextMovable = uiState.isTextMovable.collectAsState()
        val isStickerMovable = uiState.isStickerMovable.collectAsState()
        val isOverlayMovable = uiState.isFrameMovable.collectAsState()

        val isIdle = !isTextMovable.value and !isStickerMovable.value
        if (!isOverlayMovable.value and isIdle) return

        // the size arrives in pixels
        val width = sizeDp.first / Resources.getSystem().displayMetrics.density
        val height = sizeDp.second / Resources.getSystem().displayMetrics.density
        val boxSize = DpSize(width.dp, height.dp)
        val currentSize = rememberUpdatedState(sizeDp)

        // A nearly transparent box, sized to the player, that catches gestures. When the frame is
        // movable, a drag moves the cursor through listener. Otherwise the drag offset, multiplied
        // by canvasScaleFactor, is emitted to rotationFlow. Zoom is emitted through
        // emitSliderValue and the rotation angle through emitOpacityValue. On the last finger
        // lift, a gesture with no drag emits its position to scaleFlow, playback is restored if it
        // was playing, and the drag flag is reset. These emits run on the ViewModel scope, so they
        // finish even if this box leaves composition.
        Box(
            modifier = Modifier
                .width(boxSize.width)
                .height(boxSize.height)
                .background(Color.Black.copy(alpha = 0.001f))
                .then(
                    GestureState.detectGestures(timelineOptions, null,
                        onDrag = { drag, _ ->
                            if (isOverlayMovable.value) listener.moveCursor(drag.x, drag.y, true)
                            else scope.launch { StickerFlows.rotationFlow.emit(drag * uiState.canvasScaleFactor.value) }
                            hasPendingChange = true
                        }, null,
                        onScale = { zoom -> scope.launch { StickerFlows.emitSliderValue(zoom) } },
                        onRotation = { angle -> scope.launch { StickerFlows.emitOpacityValue(angle) } },
                        onAllFingersUp = { change ->
                            if (!hasPendingChange) scope.launch { StickerFlows.scaleFlow.emit(change.position) }
                            if (listener.isPlaying()) listener.restore()
                            hasPendingChange = false
                        }, null, null, null, 0
                    )
                )
        )
    }
}
