/*
 * Drives the background-editing screen: the view type exposed by the view model picks either a hub
 * row of options or one of four sub-panels (blur, color, image, pattern). Every sub-panel receives
 * the same reset and revert callbacks. Its change callback applies the edit through the view model
 * and then calls onSuspend, which raises isUpdating and pushes the background list to the
 * controller as tracks. Revert later saves when isUpdating is set and otherwise falls back to
 * onReset's undo; both paths return to the hub. While the top panel is composed, an effect
 * collects the export flow and reloads the current background process.
 */
package app.editor.background

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import app.state.observeAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.device.AnalyticsLogger
import app.background.pattern.BackgroundPatternView
import editor.backgroundpicker.BackgroundPickerContent
import app.calrolia.BlurPanel
import app.colorpicker.ColorPickerPanel
import app.ui.master.EditorComponents as LayoutHolder
import app.ui.master.ComponentFactory2 as ScopeModel
import store.TimelineStore as ContentController
import app.editor.flows.MediaFlows
import app.editor.model.ColorModel
import app.editor.model.GradientModel
import adjustment.BackgroundPatternDraft
import app.AppSettings.languageStrings as featureNames
import app.AppSettings.scaleDimension as scaledDp
import app.AppSettings
import androidx.activity.compose.BackHandler
import app.timeline.TimelineItem
import app.ui.master.EditorWidgets
import app.editor.tools.BlurTool
import app.editor.tools.ColorTool
import app.editor.tools.ImageTool
import app.editor.tools.NoneTool
import app.editor.tools.PatternTool
import app.editor.viewmodel.EditorController
import com.draranor.editor.data.enums.BackgroundType
import com.draranor.editor.data.enums.EditorFeatureViewType
import com.draranor.editor.data.enums.firebase.FeaturesFieldValuesFB
import com.draranor.editor.data.enums.firebase.FirebaseCustomDefinition
import com.draranor.editor.data.enums.firebase.FirebaseEvents
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Owns the background view model and routes every panel action back to the editor controller
 * passed in as listener.
 */
class BackgroundView(
        getBackgroundList: () -> ArrayList<TimelineItem>,
        private val listener: EditorController
) {
    /**
     * Public, so callers can reach the view type, current process and isUpdating flag directly. It
     * is built from the same list supplier and listener as this view.
     */
    val viewModel = BackgroundViewModel(getBackgroundList, listener)
    /**
     * Hosts RenderContent inside its container at index 0, as called from RenderTopPanel.
     */
    private val transitionController = ContentController()
    private val gestureState = ScopeModel()
    private val listHost = LayoutHolder()

    @Composable
    fun RenderContent() {
        // Reading viewType here recomposes RenderContent, and so swaps the panel, whenever the
        // view model switches feature views.
        val viewType by viewModel.viewTypeSelector.observeAsState()
        // This runs only when the view type changes, so a pending isUpdating set by onSuspend
        // survives recompositions of the open panel. The None click sets and consumes it within
        // the same handler.
        LaunchedEffect(viewType) { viewModel.isUpdating = false }
        // These calls are not inside an effect, so they run again on every recomposition. The
        // current process is reloaded and the controller's watermark, playing, timeline and
        // visibility settings are reasserted each time.
        viewModel.findBackgroundProcess()
        listener.setWatermarkPosition(viewModel.thumbnailSize)
        listener.setPlaying(true)
        listener.setTimeline(AppSettings.defaultState)
        // The controller is made visible only on the hub. On any sub-panel it is hidden.
        val visible = viewType == EditorFeatureViewType.INTERMEDIATE_BACKGROUND
        listener.setVisible(visible)
        // The else branch catches INTERMEDIATE_BACKGROUND and also a null or any other type, so
        // those all show the hub.
        when (viewType) {
            EditorFeatureViewType.BgBLUR -> {
                LaunchedEffect(viewType) { logFeatureOpen(EditorFeatureViewType.BgBLUR) }
                RenderProcessPanel()
            }
            EditorFeatureViewType.BgCOLOR -> {
                LaunchedEffect(viewType) { logFeatureOpen(EditorFeatureViewType.BgCOLOR) }
                RenderColorPanel()
            }
            EditorFeatureViewType.BgIMAGE -> {
                LaunchedEffect(viewType) { logFeatureOpen(EditorFeatureViewType.BgIMAGE) }
                RenderImagePanel()
            }
            EditorFeatureViewType.BgPATTERN -> {
                LaunchedEffect(viewType) { logFeatureOpen(EditorFeatureViewType.BgPATTERN) }
                RenderPatternPanel()
            }
            else -> {
                LaunchedEffect(viewType) { logFeatureOpen(EditorFeatureViewType.INTERMEDIATE_BACKGROUND) }
                RenderHeader()
            }
        }
    }

    @Composable
    private fun RenderHeader() {
        Column(Modifier.fillMaxWidth()) {
            EditorWidgets().Header()
            LazyRow(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = scaledDp(8f)),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
            ) {
                // None and Blur form the first group of options. Blur's enabled state is worked
                // out per item below.
                val quickOptions = arrayListOf(NoneTool(), BlurTool())
                items(quickOptions) { item ->
                    // Blur is only selectable while image controls are shown
                    val isEnabled =
                            if (item.name == featureNames.blur)
                                viewModel.showImageControls.value
                            else
                                true
                    // Builds the display state for each option, passing its enabled flag.
                    val state = gestureState.menuItem(item, isEnabled)
                    listHost.ItemWithAction(state, onClick = {
                        if (item.name == featureNames.none) {
                            AnalyticsLogger.logEvent2(
                                    FirebaseEvents.FEATURE_USAGE_EVENT.title,
                                    FirebaseCustomDefinition.IMPRESSION.title,
                                    FeaturesFieldValuesFB.FEATURE_BG_NONE.featureTitle, true
                            )
                            viewModel.findBackgroundProcess()
                            viewModel.applyColorBackground(ColorModel())
                            onSuspend()
                            onRevert()
                        } else if (item.name == featureNames.blur && viewModel.showImageControls.value) {
                            viewModel.showFeatureView(EditorFeatureViewType.BgBLUR)
                        }
                    })
                }
                // Each of these three options opens its own sub-panel.
                val backgroundOptions = arrayListOf(ColorTool(), ImageTool(), PatternTool())
                items(backgroundOptions) { item ->
                    val state = gestureState.menuItem(item, true)
                    listHost.ItemWithAction(state, onClick = {
                        if (item.name == ColorTool().name) {
                            viewModel.showFeatureView(EditorFeatureViewType.BgCOLOR)
                        } else if (item.name == ImageTool().name) {
                            viewModel.showFeatureView(EditorFeatureViewType.BgIMAGE)
                        } else {
                            viewModel.showFeatureView(EditorFeatureViewType.BgPATTERN)
                        }
                    })
                }
            }
        }
    }

    @Composable
    fun RenderTopPanel() {
        // Ordering: the content goes inside the container first. The flow-watching effect and the
        // back handler are composed beside it, so they stay active on the hub and on every
        // sub-panel.
        transitionController.Container(0) { RenderContent() }
        RenderEffectPanel()
        RenderFeatureList()
    }

    @Composable
    private fun RenderProcessPanel() {
        // Each slider change writes to the view model and marks an edit as pending through
        // onSuspend.
        val currentBackgroundProcess = viewModel.currentProcess
        BlurPanel(
                currentBackgroundProcess.blur,
                { onReset() },
                { onRevert() },
                { viewModel.onSliderChange(it); onSuspend() }
        ).drawPanel()
    }

    @Composable
    private fun RenderColorPanel() {
        val currentBackgroundProcess = viewModel.currentProcess
        // The picker is seeded with the current color only when the background is already a solid
        // color, and likewise for the gradient. Otherwise it gets a default model.
        val colorModel =
                if (currentBackgroundProcess.type == BackgroundType.BG_COLOR)
                    currentBackgroundProcess.color
                else
                    ColorModel()
        val gradientModel =
                if (currentBackgroundProcess.type == BackgroundType.BG_GRADIENT)
                    currentBackgroundProcess.gradient
                else
                    GradientModel()
        ColorPickerPanel(
                colorModel,
                gradientModel,
                { onReset() },
                { onRevert() },
                { viewModel.applyColorBackground(it); onSuspend() },
                BackgroundGradientSelectedAction(this)
        ).drawContent()
    }

    @Composable
    private fun RenderImagePanel() {
        val currentBackgroundProcess = viewModel.currentProcess
        // The frame button shows only for frame backgrounds, and the background option only for
        // image backgrounds. The image is passed whatever the type.
        val showFrameButton = currentBackgroundProcess.type == BackgroundType.BG_FRAME
        val showBackground = currentBackgroundProcess.type == BackgroundType.BG_IMAGE
        val image = currentBackgroundProcess.image
        BackgroundPickerContent(
                showFrameButton, showBackground, image,
                { onReset() },
                { onRevert() },
                { viewModel.onMediaPicker(); onSuspend() },
                { viewModel.onImageBackgroundSelected(it); onSuspend() },
                listener
        ).Panel()
    }

    @Composable
    private fun RenderPatternPanel() {
        val currentBackgroundProcess = viewModel.currentProcess
        // Same rule as the color panel: the current pattern is used only when the type is
        // BG_PATTERN, otherwise a new draft is used.
        val patternModel =
                if (currentBackgroundProcess.type == BackgroundType.BG_PATTERN)
                    currentBackgroundProcess.pattern
                else
                    BackgroundPatternDraft()
        BackgroundPatternView(
                patternModel,
                { onReset() },
                { onRevert() }
        ) { viewModel.onPatternSelected(it); onSuspend() }.drawContent()
    }

    @Composable
    private fun RenderEffectPanel() {
        val scope = CoroutineScope(Dispatchers.Main)
        // Because the effect is keyed on Unit, it launches once each time this panel enters
        // composition, and its onDispose cancels the collector when the panel leaves.
        DisposableEffect(Unit) {
            // Reload the current background process whenever undo/redo is invalidated
            val jobs = listOf(
                    scope.launch {
                        // collectLatest cancels an in-progress reload when a newer value arrives.
                        // ensureActive stops work as soon as that cancellation happens.
                        MediaFlows.exportFlow.collectLatest {
                            currentCoroutineContext().ensureActive()
                            viewModel.findBackgroundProcess()
                        }
                    }
            )
            onDispose {
                jobs.forEach { it.cancel() }
            }
        }
    }

    @Composable
    private fun RenderFeatureList() {
        // The system back action behaves like the panels' revert button.
        BackHandler { onRevert() }
    }

    /**
     * Called after each edit. Setting the flag first means the next onRevert saves instead of
     * undoing.
     */
    fun onSuspend() {
        viewModel.isUpdating = true
        listener.addTracks(viewModel.backgroundList)
    }

    /**
     * Undoes the controller's last step, reloads the process so panels show the restored state,
     * returns to the hub and clears the pending flag.
     */
    fun onReset() {
        listener.undo()
        viewModel.findBackgroundProcess()
        viewModel.showFeatureView(EditorFeatureViewType.INTERMEDIATE_BACKGROUND)
        viewModel.isUpdating = false
    }

    /**
     * With no pending edit, revert is the same as reset. Example: open Color and press back
     * without changes, and isUpdating is false, so onReset undoes. Pick a color first, and
     * onSuspend has set it true, so the change is saved instead.
     */
    fun onRevert() {
        if(!viewModel.isUpdating) {
            onReset()
            return
        }
        listener.save()
        viewModel.showFeatureView(EditorFeatureViewType.INTERMEDIATE_BACKGROUND)
        viewModel.isUpdating = false
    }

    /**
     * This is called from an effect keyed on the view type, so the open event and current feature
     * are sent once each time the selected branch changes.
     */
    private fun logFeatureOpen(type: EditorFeatureViewType) {
        // Tells the controller which feature is showing, then sends an impression event keyed by
        // the type's feature title.
        listener.showFeature(type)
        AnalyticsLogger.logEvent2(
                FirebaseEvents.FEATURE_VIEW_OPEN_EVENT.title,
                FirebaseCustomDefinition.IMPRESSION.title,
                type.logKey.featureTitle, false
        )
    }

}
