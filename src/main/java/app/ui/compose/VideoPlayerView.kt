package app.ui.compose

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.activity.compose.BackHandler
import com.draranor.editor.data.enums.PlayerStates
import com.draranor.editor.data.enums.SpacerType
import com.draranor.editor.data.enums.VideoPlayerLoadingState
import app.ui.master.EditorComponents as EditorScreen
import events.MainComponentEvents
import app.editor.flows.TextFlows as PlayerEvents
import androidx.compose.ui.draw.clip
import androidx.compose.runtime.collectAsState
import androidx.compose.foundation.layout.safeContentPadding
import app.editor.model.SliderModel
import app.editor.model.VideoPlayerViewConfig
import app.AppSettings.strings as appColors
import app.AppSettings.scaleDimension as scaledDp
import app.editor.toolmenu.ButtonConstants
import app.editor.toolmenu.SpacerModifiers.spacerModifier
import util.formatTime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Takes the player's configuration, video path and callbacks, and hands the path, fullscreen flag,
 * close callback, loading-state callback and context supplier to the view model;
 * onFullscreenChanged is kept here for the back handler.
 */
class VideoPlayerView(
    val config: VideoPlayerViewConfig,
    videoPath: String,
    onCloseScreen: () -> Unit,
    val onFullscreenChanged: (Boolean) -> Unit,
    onVideoPlayerLoadingStateUpdated: (VideoPlayerLoadingState) -> Unit,
    val getContext: () -> Context,
) {
    /**
     * Supplies the IconButton and LabeledSlider composables that draw every control in this view.
     */
    val eventQueue = EditorScreen()
    /**
     * Resolves icons either from the play state or from a button name constant.
     */
    val controlIcons = IconProvider()
    /**
     * Holds the state read by the composables below (loadingState, isFullScreen, isPlaying,
     * positionMs, durationMs) and receives every user action.
     */
    val playerViewModel = VideoPlayerViewModel(
        config.fullScreen,
        videoPath,
        onCloseScreen = onCloseScreen,
        onVideoPlayerLoadingStateUpdated = onVideoPlayerLoadingStateUpdated,
        getContext = getContext
    )

    @Composable
    fun LoadingIndicator() {
        // The empty onDismissRequest keeps back presses and outside taps from closing the spinner,
        // and usePlatformDefaultWidth = false sizes the dialog to the spinner instead of the
        // platform dialog width.
        Dialog(
            onDismissRequest = {},
            properties = DialogProperties(usePlatformDefaultWidth = false)
        ) {
            CircularProgressIndicator()
        }
    }

    @Composable
    fun EmptySpace(
        modifier: Modifier
    ) {
        Spacer(modifier)
    }

    @Composable
    fun BottomBar() {
        // The transparent-to-black gradient darkens only the bottom edge behind the seek bar and
        // buttons.
        Column(
            modifier = Modifier.background(
                Brush.verticalGradient(listOf(Color.Transparent, Color.Black))
            )
        ) {
            SeekBar()
            ButtonRow()
        }
    }

    @Composable
    fun ContentWithOverlay(
        content: @Composable () -> Unit
    ) {
        // The process lifecycle observer is registered only while this content is composed, which
        // happens only in the READY state.
        initLifecycleObserver()
        // Reading .value subscribes this composable, so toggling fullscreen switches the container
        // between filling the screen and a 407 scaled-dp rounded card.
        val isFullScreen = playerViewModel.isFullScreen.value
        val containerModifier = if (isFullScreen) {
            Modifier.fillMaxWidth().fillMaxHeight()
        } else {
            val type = SpacerType.SPACER_LEV_4
            Modifier.fillMaxWidth().height(scaledDp(407f))
                .then(spacerModifier(type, type))
                .then(
                    Modifier.background(appColors.cardBackground, RoundedCornerShape(16.dp))
                        .clip(RoundedCornerShape(16.dp))
                )
        }

        Box(
            modifier = containerModifier
                .onGloballyPositioned { playerViewModel.onLayoutPositioned(it) }
                .background(Color.Black)
        ) {
            // safeContentPadding applies only to the video and tap overlay; ControlsOverlay is a
            // sibling outside it, so it spans the whole container and is drawn on top of both.
            Box(
                modifier = Modifier.fillMaxWidth().fillMaxHeight().safeContentPadding(),
                contentAlignment = Alignment.Center
            ) {
                content()
                PlayerControls()
            }
            ControlsOverlay()
        }
    }

    @Composable
    fun PlayerControls() {
        // The tap-to-play overlay is only used in compact mode
        if (!config.isExportScreen) return
        // The whole area toggles play and pause, and the icon appears only while paused.
        Box(
            modifier = Modifier.fillMaxWidth().fillMaxHeight()
                .clickable { playerViewModel.togglePlayPause() },
            contentAlignment = Alignment.Center
        ) {
            val isPlaying = playerViewModel.isPlaying.collectAsState()
            if (!isPlaying.value) {
                // Given only the icon; the tap is handled by the clickable Box around it.
                eventQueue.IconButton(controlIcons.playPauseIcon(isPlaying.value))
            }
        }
    }

    @Composable
    fun ControlsOverlay() {
        // Full controls are shown only outside compact mode
        if (config.isExportScreen) return
        // SpaceBetween pins TopBar to the top and BottomBar to the bottom.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            TopBar()
            BottomBar()
        }
    }

    @Composable
    fun initLifecycleObserver() {
        // remember keeps one observer across recompositions, so onDispose removes the same
        // instance that was added.
        val observer = remember { PlayerPauseObserver(this) }

        // Keyed on Unit, so the observer is added once each time this enters composition and
        // removed when it leaves.
        DisposableEffect(Unit) {
            // ProcessLifecycleOwner reports the lifecycle of the whole app process, not of one
            // activity.
            val lifecycle = ProcessLifecycleOwner.get().lifecycle
            lifecycle.addObserver(observer)
            onDispose {
                lifecycle.removeObserver(observer)
            }
        }
    }

    @Composable
    fun RenderByState() {
        // Remembers the state object itself; reading .value in the when below still recomposes on
        // every loading-state change.
        val loadingState = remember { playerViewModel.loadingState }
        when (loadingState.value) {
            VideoPlayerLoadingState.READY -> {
                // The event collectors exist only while READY; leaving that state disposes their
                // effects and cancels the jobs.
                mainComponentSubscribedEvents()
                playerSubscribedEvents()
                ContentWithOverlay { playerViewModel.player.Content() }
                if (!config.isExportScreen) {
                    // Back first leaves fullscreen through the callback, which does not change
                    // isFullScreen here; otherwise it closes the screen.
                    BackHandler {
                        if (playerViewModel.isFullScreen.value) {
                            onFullscreenChanged(false)
                        } else {
                            playerViewModel.onCloseScreen()
                        }
                    }
                }
            }

            VideoPlayerLoadingState.LOADING -> {
                LoadingIndicator()
            }

            // FAILED draws nothing.
            VideoPlayerLoadingState.FAILED -> {
            }
        }
    }

    @Composable
    fun mainComponentSubscribedEvents() {
        // Coroutines are launched once per effect, since it is keyed on Unit, and cancelled in
        // onDispose.
        val scope = CoroutineScope(Dispatchers.Main)
        DisposableEffect(Unit) {
            val jobs = listOf(
                scope.launch {
                    // collectLatest cancels the block still running for an older emission;
                    // ensureActive stops early if cancelled. Playback is paused only if it is
                    // running.
                    MainComponentEvents.surfaceDestroyed.collectLatest { _ ->
                        currentCoroutineContext().ensureActive()
                        if (playerViewModel.isPlaying.value) {
                            playerViewModel.pause()
                        }
                    }
                }
            )
            onDispose {
                jobs.forEach { it.cancel() }
            }
        }
    }

    @Composable
    fun TrailingSpace() {
        // Same 44 scaled-dp width as LeadingSpace, so with SpaceBetween the centre button group
        // stays centred.
        EmptySpace(Modifier.fillMaxHeight().width(scaledDp(44f)))
    }

    @Composable
    fun LeadingSpace() {
        EmptySpace(Modifier.fillMaxHeight().width(scaledDp(44f)))
    }

    @Composable
    fun PlayPauseButton() {
        val isPlaying = playerViewModel.isPlaying.collectAsState().value
        val icon = controlIcons.playPauseIcon(isPlaying)
        eventQueue.IconButton(icon) { playerViewModel.togglePlayPause() }
    }

    @Composable
    fun ButtonRow() {
        // Leading space, the seek/play group spaced 32 scaled dp apart, and trailing space, in one
        // 56 scaled-dp row.
        Row(
            modifier = Modifier.fillMaxWidth().height(scaledDp(56f)),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            LeadingSpace()
            Row(
                modifier = Modifier.fillMaxHeight(),
                horizontalArrangement = Arrangement.spacedBy(scaledDp(32f)),
                verticalAlignment = Alignment.CenterVertically
            ) {
                SeekBackwardButton()
                PlayPauseButton()
                SeekForwardButton()
            }
            TrailingSpace()
        }
    }

    @Composable
    fun playerSubscribedEvents() {
        val scope = CoroutineScope(Dispatchers.Main)
        DisposableEffect(Unit) {
            val jobs = listOf(
                scope.launch {
                    // States are compared with PlayerStates values. ENDED sets position to
                    // duration so the slider and label show the end, then pauses. READY and any
                    // other value do nothing.
                    PlayerEvents.textStyleFlow.collectLatest { state ->
                        currentCoroutineContext().ensureActive()
                        when (state) {
                            PlayerStates.READY.value -> Unit
                            PlayerStates.ENDED.value -> {
                                playerViewModel.positionMs.value = playerViewModel.durationMs.value
                                playerViewModel.pause()
                            }
                        }
                    }
                },
                scope.launch {
                    // Each emitted time is written straight into positionMs, which drives SeekBar.
                    PlayerEvents.textFlow.collectLatest { time ->
                        currentCoroutineContext().ensureActive()
                        playerViewModel.positionMs.value = time
                    }
                }
            )
            onDispose {
                jobs.forEach { it.cancel() }
            }
        }
    }

    @Composable
    fun SeekBackwardButton() {
        // The icon is looked up by name, and the press goes to the view model's seekBackward.
        val icon = controlIcons.iconByName(ButtonConstants.SEEK_BACKWARD)
        eventQueue.IconButton(icon) { playerViewModel.seekBackward() }
    }

    @Composable
    fun SeekBar() {
        val viewModel = playerViewModel
        // collectAsState recomposes the bar whenever position or duration changes.
        val position = viewModel.positionMs.collectAsState()
        val duration = viewModel.durationMs.collectAsState()

        Row(
            modifier = Modifier.fillMaxWidth().height(scaledDp(34f)),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Player times are in microseconds; the labels show whole seconds
            val durationText = formatTime((duration.value * 1.0f / 1000000).toLong())
            // Float division then toLong truncates: 125,500,000 becomes 125 whole seconds.
            var positionText = formatTime((position.value * 1.0f / 1000000).toLong())
            // Pad the position so both labels have the same format
            if (durationText.length > positionText.length) {
                // Only the lengths are compared, so a single "00:" prefix is added however large
                // the difference is.
                positionText = "00:$positionText"
            }
            val current = position.value.toFloat()
            // A zero duration would make the division yield NaN or infinity, so the slider is held
            // at 0 until a duration is known.
            val sliderValue = if (viewModel.durationMs.value == 0L) {
                0f
            } else {
                // Scales position to the slider: a position halfway through the duration gives
                // half of sliderMaxValue.
                viewModel.sliderMaxValue * current / viewModel.durationMs.value
            }

            // The range is fixed at 0 to 200. The width is 200 scaled dp in compact mode and 230
            // in fullscreen, with 16 scaled dp of padding on each side.
            val sliderModel = SliderModel(
                range = 0f to 200f,
                value = sliderValue,
                modifier = Modifier
                    .width(if (!viewModel.isFullScreen.value) scaledDp(200f) else scaledDp(230f))
                    .padding(horizontal = scaledDp(16f))
            )

            // The position and duration labels sit on either side of the slider, and each slider
            // change goes to onSeekBarChanged.
            eventQueue.LabeledSlider(
                { Text(positionText) },
                sliderModel,
                { Text(durationText) },
                onProgressChanged = { playerViewModel.onSeekBarChanged(it) }
            )
        }
    }

    @Composable
    fun SeekForwardButton() {
        val icon = controlIcons.iconByName(ButtonConstants.SEEK_FORWARD)
        // The icon is looked up by name, and the press goes to the view model's seekForward.
        eventQueue.IconButton(icon) { playerViewModel.seekForward() }
    }

    @Composable
    fun TopBar() {
        // A 44 scaled-dp transparent row with only two empty spacers pushed to its ends by
        // SpaceBetween.
        Row(
            modifier = Modifier.fillMaxWidth().height(scaledDp(44f))
                .background(Color.Transparent)
                .then(spacerModifier(SpacerType.SPACER_LEV_3, SpacerType.SPACER_LEV_4)),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            EmptySpace(Modifier)
            EmptySpace(Modifier)
        }
    }
}
