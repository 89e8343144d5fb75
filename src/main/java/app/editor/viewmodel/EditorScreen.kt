/*
 * Builds the editor's Compose screen around an EditorViewModel that it creates from the
 * constructor callbacks, passing the viewModel's state holders into child views, the timeline and
 * the button rows. renderScreen is the entry point: it registers a lifecycle observer, arranges
 * disposal of the viewModel and of a private coroutine scope, starts five flow subscriptions on
 * that scope, then draws the main layout, two media pickers, the back handler and the project-name
 * toast. Views read viewModel state through collectAsState, so a change recomposes only what reads
 * it, and clicks go back to the viewModel or to the onDone, onCancel and onEditorAction callbacks.
 * The nested classes hold DisposableEffect results, a pointer loop and the runners that copy
 * shared-flow events into the viewModel.
 */
package app.editor.viewmodel

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.compose.runtime.MutableState
import app.editor.flows.SelectionFlows
import app.editor.flows.StickerFlows
import app.editor.flows.TextFlows
import com.draranor.editor.data.enums.PlayerStates
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.collectLatest
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import app.state.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.premium.PremiumActivityBridge
import editor.ExportMetaDataSettingsView
import com.draranor.editor.data.enums.EditorFeatureViewType
import com.draranor.editor.data.enums.LoadingState
import com.draranor.editor.data.enums.MediaPickerType
import com.draranor.editor.data.enums.SpacerType
import com.draranor.editor.data.models.exportMetaDataSettings.OutputType
import com.draranor.mediaPicker.data.enums.PickMode
import app.ui.master.ComponentFactory2
import app.ui.master.EditorComponents
import app.editor.toolmenu.ButtonConstants
import app.editor.toolmenu.TextStyles
import app.editor.toolmenu.ToolMenuItems
import com.draranor.editor.data.enums.EditorViewDialogType
import app.editor.toolmenu.SpacerModifiers.spacerModifier as spacerPadding
import app.storage.MediaUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import ui.listener.ViewListener
import file.models.VideoFileModel
import file.models.VideoMetaData
import app.editor.model.DraftCardModel
import app.editor.model.OutputFileConfigModel
import app.editor.model.VisualConfigModel
import app.editor.model.FileConfigModel
import androidx.activity.compose.BackHandler
import app.mediapicker.MediaPickerScreenView
import app.mediapicker.model.MediaPickerScreenModel
import app.editor.compose.EditorViewModel2
import app.AppSettings
import app.editor.timeline.Timeline
import viewmodel.EditorViewModel

/**
 * Only onEditorAction, onDone, onCancel and editorInterface are kept as properties. Every other
 * constructor argument goes straight into the EditorViewModel and can be used here only inside
 * property initializers.
 */
internal class EditorScreen constructor(
    triggerVibration: () -> Unit,
    goToExportScreen: (VisualConfigModel, OutputFileConfigModel) -> Unit,
    onCloseScreen: () -> Unit,
    draftCardModel: DraftCardModel,
    private val onEditorAction: (VideoFileModel, String, VideoMetaData, ViewListener?) -> Unit,
    onAction: (String, String, ViewListener) -> Unit,
    onDismiss: (FileConfigModel, String, ViewListener) -> Unit,
    isAudioPermissionGranted: suspend () -> Boolean,
    private val onDone: () -> Unit,
    private val onCancel: () -> Unit,
    openEditorFeatureViewType: EditorFeatureViewType,
    isEditMode: Boolean,
    val editorInterface: PremiumActivityBridge

) {

    /**
     * Created eagerly with the screen, so each EditorScreen owns exactly one EditorViewModel, and
     * the timeline and every child view below read from this same instance.
     */
    val viewModel: EditorViewModel = EditorViewModel(
        triggerVibration, goToExportScreen, onCloseScreen, onAction, onDismiss, isAudioPermissionGranted,
        draftCardModel, openEditorFeatureViewType, isEditMode, onCancel, editorInterface)
    /**
     * The feature button list, shared by the preview and the feature panel.
     */
    private val panelState = ShuffledItemList()
    val editorComponents = EditorComponents()
    /**
     * Main.immediate runs launched blocks at once when already on the main thread, up to their
     * first suspension. SupervisorJob keeps one failing subscription from cancelling its siblings.
     */
    private val scope = CoroutineScope(Dispatchers.Main.immediate + SupervisorJob())
    private val itemFactory = ComponentFactory2()

    /**
     * Receives the viewModel's state holders directly, so playhead, duration, play, mute, loading
     * and selection changes reach the timeline without going through this class. It is drawn
     * inside renderWeightedBox.
     */
    private val timeline = Timeline(
        viewModel.playheadPosition, viewModel.isTimelineVisibleState,
        viewModel.totalDurationState, viewModel.isPlayingState,
        viewModel.loadingStateFlow, viewModel.playbackRateState,
        viewModel, viewModel.isMutedState, viewModel.selectedFileState)

    init {
        // Runs once per EditorScreen construction and writes the decimal string form of this
        // integer into ButtonConstants.filterAppliedIcon.
        ButtonConstants.filterAppliedIcon = 2131231386.toString()
    }

    @Composable
    fun renderMainLayoutNew() {
        // Each button needs its own active flag, the feature-visible flag and a successful load.
        // The same conjunction feeds both the icon's look and the enabled argument, so a button's
        // appearance always matches whether it can be pressed.
        val isFlagCVisible = viewModel.isCropActiveState.collectAsState()
        val isFlagBVisible = viewModel.isTextActiveState.collectAsState()
        val isFlagAVisible = viewModel.isFeatureVisibleState.collectAsState()
        val isFlagKVisible = viewModel.loadingStateFlow.collectAsState().value == LoadingState.success

        Row(
            modifier = Modifier
                .height(AppSettings.scaleDimension(36F)),
            verticalAlignment = Alignment.CenterVertically,
        )
        {
            editorComponents.IconButton(
                itemFactory.createLargeIcon(
                ButtonConstants.cropIcon,
                isFlagCVisible.value && isFlagAVisible.value
                    && isFlagKVisible),
                isFlagCVisible.value && isFlagAVisible.value && isFlagKVisible) {
            }

            Spacer(
                modifier = Modifier.size(AppSettings.scaleDimension(24f))
            )

            editorComponents.IconButton(
                itemFactory.createLargeIcon(ButtonConstants.textIcon,
                isFlagBVisible.value && isFlagAVisible.value
                        && isFlagKVisible),
                isFlagBVisible.value && isFlagAVisible.value && isFlagKVisible){
                // The text button calls the constructor's onCancel callback, not a viewModel
                // method.
                onCancel()
            }
        }

    }

    @Composable
    fun renderContent(modifier: @Composable () -> Unit, viewModifier: @Composable () -> Unit) {
        val isFlagUVisible = viewModel.isExpandedState.collectAsState()
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {

            Column(
                modifier = Modifier.fillMaxSize()
            ) {
                app.editor.compose.EditorViewModel(
                    viewModel,
                    EditorViewModel2(
                        viewModel.canvasScaleState, viewModel.zoomScaleState, viewModel.selectedRatioState,
                        viewModel.playheadPosition, viewModel.canvasWidthRatioState, viewModel.editorFeatureViewTypeState,
                        viewModel.loadingStateFlow, viewModel.isExpandedState, viewModel.isCropActiveState,
                        viewModel.isOverlayActiveState, viewModel.isTextActiveState, viewModel.isPlayingState,
                        viewModel.totalDurationState, viewModel.loadingState, viewModel.playbackRateState,
                        viewModel.selectedOverlayState),
                    panelState).renderSplitPanels(modifier, viewModifier)

                // While isExpandedState is true, the feature bar, the timeline and the feature
                // panel are left out of composition entirely, so only the split panels fill the
                // column.
                if (!isFlagUVisible.value){
                    renderFilterSection()
                    // weight(1f) gives the timeline box all the vertical space left after the
                    // feature bar and the feature panel are measured.
                    renderWeightedBox(modifier = Modifier.weight(1f))
                    EditorFeaturePanel(viewModel, panelState).renderFeature()
                }
            }
        }
    }

    @Composable
    fun renderFeatureTabs() {
        val isFlagAVisible = viewModel.loadingStateFlow.collectAsState().value == LoadingState.success
        val isVisible = viewModel.editorFeatureViewTypeState.collectAsState()

        // The home button is enabled only after a successful load and only on ALL or one of the
        // three INTERMEDIATE_* types listed. For example, on TRANSFORM it stays disabled even when
        // loading has succeeded.
        val butt7 = isFlagAVisible && (isVisible.value == EditorFeatureViewType.ALL ||
                isVisible.value == EditorFeatureViewType.INTERMEDIATE_BACKGROUND ||
                isVisible.value == EditorFeatureViewType.INTERMEDIATE_TEXT_STICKER ||
                isVisible.value == EditorFeatureViewType.INTERMEDIATE_FILTER_ADJUST)

        editorComponents.IconButton(
            itemFactory.createLargeIcon(ButtonConstants.homeIcon, butt7), butt7) {
            viewModel.showFeature(EditorFeatureViewType.ALL)
        }
    }

    @Composable
    fun renderMainLayout(modifier: @Composable () -> Unit, viewModifier: @Composable () -> Unit) {
        val isFlagUVisible = viewModel.isExpandedState.collectAsState()
        val isFlagVVisible = viewModel.isPlaybackLockedState.collectAsState()
        Box(
            modifier = Modifier.fillMaxSize()
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(AppSettings.strings.background)
                    .padding(WindowInsets.systemBars.asPaddingValues())
            ) {
                // The top row is hidden whenever either the expanded or the playback-locked state
                // is true. renderContent is drawn in every case.
                if (!isFlagUVisible.value && !isFlagVVisible.value) {
                    renderControlRow()
                }
                renderContent(modifier, viewModifier)
            }

            // Drawn after the column inside the Box, so the export overlay and the progress dialog
            // stack above the main layout.
            renderAnimatedOverlay()
            renderPermissionRequest()
        }
    }

    @Composable
    fun renderLoadingIndicator() {
        val isLoaded = viewModel.loadingStateFlow.collectAsState().value == LoadingState.success
        // Despite its name, this draws the export text button. It is enabled only when loading has
        // succeeded, and pressing it starts the export.
        editorComponents.TextItem(itemFactory.exportButtonText(isLoaded), isLoaded) {
            viewModel.startExport()
        }
    }

    @Composable
    fun renderHelpButton() {
        editorComponents.IconButton(itemFactory.createLargeIcon(
            ButtonConstants.helpIcon,
            true)) {
            onCancel()
        }
    }

    @Composable
    fun renderPreviewButton() {
        // Enabled only when the toolbar state and a successful load are both true. Like the help
        // button, a press only calls onCancel.
        val isSettingsAvailable = viewModel.isToolbarVisibleState.collectAsState()
        val isLoaded = viewModel.loadingStateFlow.collectAsState().value == LoadingState.success
        val enabled = isSettingsAvailable.value && isLoaded
        editorComponents.IconButton(itemFactory.createLargeIcon(
            ButtonConstants.settingsIcon,
            enabled), enabled) {
            onCancel()
        }
    }

    @Composable
    fun renderPermissionRequest() {
        // Reads isReversingState.value directly instead of through collectAsState. It still
        // recomposes only if that holder is a Compose State.
        if (!viewModel.isReversingState.value) {
            return
        }
        // The empty onDismissRequest means back presses and outside taps cannot close the spinner,
        // so it stays until isReversingState turns false. usePlatformDefaultWidth = false drops
        // the platform's default dialog width.
        Dialog(
            onDismissRequest = {},
            properties = DialogProperties(usePlatformDefaultWidth = false)
        ) {
            CircularProgressIndicator()
        }
    }

    @Composable
    fun renderTitleField() {
        // remember keeps the viewModel's own projectNameState holder, not a copy, so the reset
        // below writes back into the viewModel.
        val isVisible = remember { viewModel.projectNameState }
        if (isVisible.value != ""){
            // Any non-empty value shows a toast. Its dismiss callback sets the value to an empty
            // string, and that empty value hides the toast on the next composition.
            editorComponents.Toast(isVisible.value, {
                isVisible.value = ""
            }, 0L)
        }
    }

    @Composable
    fun renderExportButton() {
        editorComponents.IconButton(itemFactory.createLargeIcon(
            ButtonConstants.exportIcon,
            true)) {
            onDone()
        }
    }

    @Composable
    fun observeLifecycle() {
        // remember keeps one observer instance across recompositions, so removeObserver on dispose
        // removes the exact object that was added.
        val observer = remember {
            LifecycleEventObserver { _, event -> viewModel.onLifecycleEvent(event) }
        }
        val lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current
        val lifecycle: Lifecycle = lifecycleOwner.lifecycle

        // Keyed on Unit, so the observer is added once when this enters composition and removed
        // once when it leaves. Each lifecycle event is forwarded to viewModel.onLifecycleEvent.
        DisposableEffect(Unit) {
            lifecycle.addObserver(observer)
            onDispose { lifecycle.removeObserver(observer) }
        }

    }

    @Composable
    fun renderAnimatedOverlay() {
        val isVisible = viewModel.isExportDialogShown.collectAsState()
        // pause() is called from composition, again on every recomposition in which the export
        // dialog is shown.
        if (isVisible.value) {
            viewModel.pause()
        }
        AnimatedVisibility(
            visible = isVisible.value,
            modifier = Modifier.pointerInput(Unit) {
                // Swallow touches while the overlay is shown
                awaitPointerEventScope {
                    // pointerInput(Unit) never restarts this loop. It reads the State value on
                    // each event, so touches are consumed only while the overlay is visible, and
                    // other handlers that check consumption then skip them.
                    while (true) {
                        val event = awaitPointerEvent()
                        if (isVisible.value) {
                            event.changes.forEach { it.consume() }
                        }
                    }
                }
            },
            enter = slideInVertically { it },
            exit = slideOutVertically { it },
        ) {
            // Rendered inside AnimatedVisibility, so it slides in and out by its full height. Its
            // callbacks toggle the export options, store the chosen OutputType in the viewModel
            // and start the export.
            ExportMetaDataSettingsView(viewModel, viewModel.draftController, { viewModel.toggleExportOptions() }, { viewModel.outputTypeState.value = it }, { viewModel.startExport() }, false).Content()
        }
    }

    @Composable
    fun renderScreen(content: @Composable () -> Unit) {
        // Lifecycle and disposal effects are registered before any subscription or layout. The
        // back handler then routes system back presses to the viewModel as the back tool button.
        observeLifecycle()
        renderEffectsLayer()
        runEffects()
        runSubscriptions()
        renderMainLayout({ PlayerView(viewModel).render() }, content)
        renderMediaPicker()
        renderVideoPicker()
        BackHandler {
            viewModel.onButtonClicked(ToolMenuItems.backTool())
        }
        renderTitleField()
    }

    @Composable
    fun runSubscriptions() {
        // The screen follows the player's flows while it is shown; JobsCanceller stops them when it leaves.
        DisposableEffect(Unit) {
            // The effect's result is a JobsCanceller instead of an onDispose block, so leaving
            // composition cancels these five jobs individually. PlayStateEmitter's job finishes
            // after its single emit.
            JobsCanceller(listOf(
                scope.launch { SurfaceDestroyedSubscription(viewModel).run() },
                scope.launch { PlayStateEmitter(viewModel).run() },
                scope.launch { PlayingStateSubscription(viewModel).run() },
                scope.launch { PlayingTimeSubscription(viewModel).run() },
                scope.launch { WatermarkTouchSubscription(viewModel).run() },
            ))
        }
    }

    @Composable
    fun runEffects() {
        DisposableEffect(Unit) {
            // Cancelling the whole scope also ends any coroutine still running on it. A cancelled
            // scope does not run coroutines launched on it afterwards.
            onDispose { scope.cancel() }
        }
    }

    @Composable
    fun renderMediaPicker() {
        // If audio extraction is not in progress, return
        if (!viewModel.isAudioExtractionInProgress.collectAsState().value) {
            return
        }

        // A single-selection video picker, shown only while audio extraction is in progress. The
        // chosen media goes to extractAudioFrom, and closing it toggles the
        // AUDIO_EXTRACTION_ON_PROGRESS dialog without animation.
        val sex: MediaPickerScreenModel=  MediaPickerScreenModel(
            pickerType = MediaPickerType.VIDEO, isMultipleSelection = false, isScreen = false)
        val z: MediaPickerScreenView = MediaPickerScreenView(
            sex, onEditorAction, onDone,
            { media -> viewModel.extractAudioFrom(media) },
            { viewModel.toggleDialog(EditorViewDialogType.AUDIO_EXTRACTION_ON_PROGRESS, false) },
            { editorInterface.getActivity() })
        z.renderScreen()

    }

    @Composable
    fun renderPlayButton() {
        val isFlagPVisible = viewModel.isPlayingState.collectAsState()
        val butt2 = viewModel.loadingStateFlow.collectAsState().value == LoadingState.success
        // When playing it shows the pause icon, otherwise the play icon. It is enabled only after
        // a successful load.
        val butt1 = if (isFlagPVisible.value) ButtonConstants.pauseIcon else ButtonConstants.playIcon
        editorComponents.IconButton(itemFactory.createLargeIcon(butt1, butt2), butt2) {
            // The click reads the State at press time, not the value captured at composition, so
            // it always toggles relative to the current playing flag.
            if (isFlagPVisible.value) viewModel.pause() else viewModel.play()
        }
    }

    @Composable
    fun renderFilterSection() {
        // The whole bottom toolbar, including the clock, is composed only while
        // isFeatureBarVisibleState is true.
        if (viewModel.isFeatureBarVisibleState.collectAsState().value) {
            renderBottomToolbar()
        }
    }

    @Composable
    fun renderBottomToolbar() {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // SpaceBetween pushes the crop and text buttons to the left edge and the play and
            // settings buttons to the right, with the duration label between them.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .then(spacerPadding(SpacerType.SPACER_LEV_0, SpacerType.SPACER_LEV_4)),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                renderMainLayoutNew()
                renderDurationLabel()
                Row(
                    horizontalArrangement = Arrangement.spacedBy(AppSettings.getSpacerSize(SpacerType.SPACER_LEV_6)),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    renderPlayButton()
                    renderPreviewButton()
                }
            }
        }
    }

    @Composable
    fun renderPremiumPromo() {
        // Checked with a plain call rather than a State, so the button appears or disappears only
        // when something else triggers a recomposition.
        if (editorInterface.isPremiumPromoEnabled()) {
            editorComponents.IconButton(itemFactory.primaryIcon(ButtonConstants.premiumIcon)) {
                editorInterface.openPremiumScreen()
            }
        }
    }

    @Composable
    fun renderDurationLabel() {
        val now = viewModel.playheadPosition.collectAsState()
        val total = viewModel.totalDurationState.collectAsState()
        // The value becomes a Float before dividing, so large Longs are rounded to Float precision
        // first. toLong then drops the fraction: for example, 12,500,000 becomes 12 before
        // formatting.
        val nowN = MediaUtils.formatDuration((now.value * 1.0f / 1000000).toLong())
        val totalN = MediaUtils.formatDuration((total.value * 1.0f / 1000000).toLong())

        // Adds the prefix only once, and only when the total string is longer. For example, a
        // 5-character nowN against an 8-character totalN becomes 8 characters.
        val nowN2 =  if (totalN.length > nowN.length) "00:$nowN" else nowN

        // Leave the clip-editing screens once the playhead moves outside the selected clip
        val position = now.value
        val selectedFileState = viewModel.selectedFileState
        val types = listOf(
            EditorFeatureViewType.INTERMEDIATE_EDIT,
            EditorFeatureViewType.TRANSFORM,
            EditorFeatureViewType.BASIC)
        val navigator = viewModel.editorFeatureViewTypeState
        // All four conditions must hold, and the clip bounds are inclusive. For example, with a
        // selected clip spanning 2,000,000 to 5,000,000 on TRANSFORM, a playhead of 5,000,000
        // stays, while 5,000,001 switches to ALL. This check runs during composition, on every
        // playhead change.
        if (types.contains(navigator.value) && !viewModel.isSeekingPlayback
            && selectedFileState.value.uuid != AppSettings.emptyData.uuid
            && (position > selectedFileState.value.endTime || position < selectedFileState.value.startTime)) {
            // Only BASIC mutes before returning to ALL. INTERMEDIATE_EDIT and TRANSFORM switch
            // without touching the mute state.
            if (navigator.value == EditorFeatureViewType.BASIC) {
                viewModel.setMuted(true)
            }
            viewModel.showFeature(EditorFeatureViewType.ALL)
        }

        val nowN3 = "$nowN2 / $totalN"

        editorComponents.TextItem(
            itemFactory.createText(nowN3, TextStyles.smallRegular, AppSettings.strings.textPrimary)
        )
    }

    @Composable
    fun renderVideoPicker() {
        // If video picker is not visible, return
        if (!viewModel.isVideoOverlayVisible.collectAsState().value) {
            return
        }

        val sex: MediaPickerScreenModel=  MediaPickerScreenModel(
            pickerType = MediaPickerType.VIDEO, isMultipleSelection = false, isScreen = false, pickMode = PickMode.SINGLE)
        // The picked video goes to addVideoOverlay. Dismissing sets isVideoOverlayVisible to
        // false, and that flag makes the early return above drop the picker on the next
        // composition.
        val z: MediaPickerScreenView = MediaPickerScreenView(
            sex, onEditorAction, onDone,
            { media -> viewModel.addVideoOverlay(media) },
            { viewModel.isVideoOverlayVisible.value = false },
            { editorInterface.getActivity() })
        z.renderScreen()
    }

    @Composable
    fun renderOutputTypeToggle() {
        val isExportEnabled = viewModel.loadingStateFlow.collectAsState().value == LoadingState.success
        val butt3 = viewModel.isExportDialogShown.collectAsState()

        Row(
            modifier = Modifier
                .clip(RoundedCornerShape(AppSettings.scaleDimension(6f)))
                .background(if (isExportEnabled) AppSettings.strings.chipEnabled else AppSettings.strings.chipDisabled)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) {
                    // The chip changes colour when disabled, and presses before a successful load
                    // are ignored here rather than blocked by the modifier.
                    if (isExportEnabled) {
                        viewModel.toggleExportOptions()
                    }
                }
                .padding(horizontal = AppSettings.scaleDimension(8f), vertical = AppSettings.scaleDimension(6f)),
            horizontalArrangement = Arrangement.spacedBy(AppSettings.scaleDimension(2f)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The label reads Resolution for OutputType.VIDEO and GIF for every other output type.
            val butt4 = if (viewModel.outputTypeState.collectAsState().value == OutputType.VIDEO
            ) "Resolution"
            else "GIF"

            editorComponents.TextItem(
                itemFactory.tabText(butt4, isExportEnabled)
            )

            // The arrow icon is built from the export-dialog flag, and its enabled argument
            // follows the load state. No click handler is passed, so presses are left to the
            // enclosing row.
            editorComponents.IconButton(itemFactory.mediumIcon(ButtonConstants.arrowIcon,
                butt3.value), isExportEnabled)
        }
    }

    @Composable
    fun renderEffectsLayer() {
        DisposableEffect(Unit) {
            // Leaving composition releases the viewModel. Composing this screen again after that
            // reuses the same released instance.
            onDispose { viewModel.release() }
        }
    }

    @Composable
    fun renderWeightedBox(modifier: Modifier) {
        // The caller's modifier, weight(1f) from renderContent, decides the height the timeline
        // gets.
        Box(modifier = modifier
        ) {
            timeline.render()
        }
    }

    @Composable
    fun renderControlRow() {
        // A fixed row of 64 scaled units. SpaceBetween keeps the left action group and the right
        // toolbar at opposite edges.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(AppSettings.scaleDimension(64f))
                .padding(horizontal = AppSettings.scaleDimension(16f), vertical = AppSettings.scaleDimension(7f)),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {

            renderTopActions()

            renderToolbar()
        }
    }

    @Composable
    fun renderTopActions() {
        Row(
            horizontalArrangement = Arrangement.spacedBy(AppSettings.getSpacerSize(SpacerType.SPACER_LEV_3)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The left group, in order: home, export icon (calls onDone), help (calls onCancel),
            // and the premium button when enabled.
            renderFeatureTabs()
            renderExportButton()
            renderHelpButton()
            renderPremiumPromo()
        }
    }

    @Composable
    fun renderToolbar() {
        Row(
            horizontalArrangement = Arrangement.spacedBy(AppSettings.scaleDimension(8f)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The right group: the output-type chip, then the export text button.
            renderOutputTypeToggle()
            renderLoadingIndicator()
        }
    }


    internal class ObserverRemover(
        private val lifecycle: Lifecycle,
        private val observer: LifecycleObserver,
    ): DisposableEffectResult {
        /**
         * Removes the stored observer from the stored lifecycle, so an instance can serve as a
         * DisposableEffect result for the observer it was built with.
         */
        override fun dispose() {
            lifecycle.removeObserver(observer)
        }

    }

    // Keeps consuming pointer events for as long as the flag stays set.
    internal class PointerGestureHandler(
        private val flow: MutableState<Boolean>
    ) : PointerInputEventHandler {
        /**
         * Each event is awaited on the Main pass and left unconsumed. The flag is checked only
         * before each wait, so once it turns false the loop ends after the next event arrives, or
         * at once if it is already false.
         */
        override suspend fun PointerInputScope.invoke() {
            awaitPointerEventScope {
                while (flow.value) {
                    awaitPointerEvent(PointerEventPass.Main)
                }
            }
        }

    }

    internal class SurfaceDestroyedSubscription(
        private val viewModel: EditorViewModel
    ) {
        internal suspend fun run() {
            // collectLatest cancels the block still running for an older value when a new one
            // arrives. ensureActive throws if that has happened, so a stale value never triggers a
            // pause. Each selection emission pauses playback only while it is playing.
            SelectionFlows.selectionFlow.collectLatest {
                currentCoroutineContext().ensureActive()
                if (viewModel.isPlaying()) {
                    viewModel.pause()
                }
            }
        }

    }

    internal class JobsCanceller(
        private val jobs: List<Job>
    ) : DisposableEffectResult {
        override fun dispose() {
            jobs.forEach { it.cancel() }
        }

    }

    internal class PlayStateEmitter(
        private val viewModel: EditorViewModel
    ) {
        internal suspend fun run() {
            // Emits once, with the inverse of the current playing flag, into overlayFlow, and then
            // returns, ending its job.
            SelectionFlows.overlayFlow.emit(!viewModel.isPlaying())
        }

    }

    internal class PlayingStateSubscription(
        private val viewModel: EditorViewModel
    ) {
        internal suspend fun run() {
            TextFlows.textStyleFlow.collectLatest { state ->
                currentCoroutineContext().ensureActive()
                // Only the READY and ENDED values act: READY clears isPlaybackEnded, and ENDED
                // sets it and pauses. Any other emitted value is ignored.
                if (state == PlayerStates.READY.value) {
                    viewModel.isPlaybackEnded = false
                }
                if (state == PlayerStates.ENDED.value) {
                    viewModel.isPlaybackEnded = true
                    viewModel.pause()
                }
            }
        }

    }

    internal class PlayingTimeSubscription(
        private val viewModel: EditorViewModel
    ) {
        internal suspend fun run() {
            TextFlows.textFlow.collectLatest { time ->
                currentCoroutineContext().ensureActive()
                // Time emissions are written to the playhead only while playing. While paused,
                // they are dropped and playheadPosition keeps whatever other code last set. Each
                // accepted time also republishes the overlay list.
                if (viewModel.isPlaying()) {
                    viewModel.playheadPosition.value = time
                    viewModel.publishOverlayList()
                }
            }
        }

    }

    internal class WatermarkTouchSubscription(
        private val viewModel: EditorViewModel
    ) {
        internal suspend fun run() {
            StickerFlows.scaleFlow.collectLatest { offset ->
                currentCoroutineContext().ensureActive()
                val watermark = viewModel.draftController.watermarkDraftModel
                if (watermark.enabled && watermark.shouldShowWatermark) {
                    val canvasInfo = viewModel.fileModelRepository.state
                    val width = canvasInfo.canvasWidth
                    val height = canvasInfo.canvasHeight
                    val updatedAt = canvasInfo.projectDuration
                    // A Float divided by a number yields a Float, so a zero playerViewWidth gives
                    // Infinity (NaN if width is also zero) instead of throwing. For example, 1080
                    // over 360 gives a scale of 3.0.
                    val scale = width.toFloat() / canvasInfo.playerViewWidth

                    // Refresh the watermark placement for the current canvas size
                    val state = watermark.overlayModel
                    state.scale.value = scale
                    state.offset.value = watermark.computePosition(scale, width, height)
                    // The watermark's scale, position and range (0 to projectDuration) are
                    // refreshed on every touch emission before the hit test, so the test below
                    // uses the current placement.
                    state.setRange(0L, updatedAt, false)

                    // Bounds of the watermark, centred on its position
                    val position = state.offset.value
                    val halfWidth = state.size.value.first.toFloat() * 0.5f
                    val halfHeight = state.size.value.second.toFloat() * 0.5f
                    val left = position.first.toFloat() - halfWidth
                    val top = position.second.toFloat() - halfHeight
                    val right = position.first.toFloat() + halfWidth
                    val bottom = position.second.toFloat() + halfHeight

                    // Both ranges are inclusive. For example, a size of (200, 100) at position
                    // (540, 960) gives left 440, right 640, top 910 and bottom 1010, so a touch at
                    // (500, 950) hits and sets both seeking and loading flags.
                    if (offset.x in left..right && offset.y in top..bottom) {
                        viewModel.isSeekingPlayback = true
                        viewModel.isLoadingState.value = true
                    }
                }
            }
        }
    }
}
