/*
 * Decides which bottom panel the editor shows, based on the view model's current feature type, and
 * draws the main row of feature buttons when that type is ALL. renderFeature collects
 * editorFeatureViewTypeState and sends each type to its own render method. That method sets
 * view-model flags (processing, overlay, text, player controls), usually logs a feature-open
 * analytics event keyed on the type, and builds a feature view from fileModelRepository.state.
 * Leaving a feature goes through openFeature(ALL), either from callbacks handed to the views or
 * directly when required timeline models are missing. Feature buttons react only while
 * loadingStateFlow reports success.
 */
package app.editor.viewmodel

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import app.state.collectAsState
import viewmodel.EditorViewModel
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import app.bravevel.AudioView
import app.beat.editor.SpeedFeaturePanel
import app.device.AnalyticsLogger
import app.editor.background.BackgroundView
import editor.basic.BasicView
import editor.compose.TransitionView
import crop.CropView
import app.effects.IntermediateEffectsView
import editor.pip.PipIntermediateView
import app.editor.filteradjust.FilterAdjustIntermediateView
import app.model.ButtonItem
import app.editor.TextStickerIntermediateView
import app.editor.transform.TransformView
import app.storage.MediaUtils
import app.storage.ScreenUtils
import app.animation.VolumeControlPanel
import app.editor.fileediting.FileEditingView
import app.ratioview.RatioView
import app.ui.master.EditorComponents
import app.ui.master.EditorWidgets
import app.editor.model.EditorState
import app.ui.master.ComponentFactory2
import app.editor.toolmenu.TextStyles
import app.editor.toolmenu.SpacerModifiers
import app.AppSettings
import com.draranor.editor.data.enums.EditorFeatureViewType
import com.draranor.editor.data.enums.FeatureTimelineType
import com.draranor.editor.data.enums.IconSizeType
import com.draranor.editor.data.enums.LoadingState
import com.draranor.editor.data.enums.ScopeType
import com.draranor.editor.data.enums.SpacerType
import com.draranor.editor.data.enums.firebase.FirebaseCustomDefinition
import com.draranor.editor.data.enums.firebase.FirebaseEvents
import com.draranor.editor.data.enums.transition.TransitionType
import app.timeline.process.CropProcessModel
import com.draranor.editor.data.models.process.DragProcessModel
import com.draranor.editor.data.models.process.RotateProcessModel
import com.draranor.editor.data.models.process.ScaleProcessModel
import app.timeline.process.TransitionProcessModel
import kotlin.Pair

/**
 * Holds no feature state of its own: every decision reads or writes editorViewModel, and
 * editorViewUtils only supplies the list of buttons for the ALL row.
 */
class EditorFeaturePanel(
    val editorViewModel: EditorViewModel, private val editorViewUtils: ShuffledItemList
) {
    /**
     * Builds the icon and text models for each button in renderButton.
     */
    private val components = ComponentFactory2()
    /**
     * Supplies the header drawn above the button row in renderContainer.
     */
    private val widgets = EditorWidgets()

    @Composable
    fun renderFeature() {
        // The panel follows editorFeatureViewTypeState, so selectFeature(ALL) in the callbacks
        // below switches this view back to the feature button row.
        val featureViewType by editorViewModel.editorFeatureViewTypeState.collectAsState()
        // Both calls run on every recomposition of renderFeature, before the dispatch, not only
        // when the feature type changes.
        editorViewModel.publishAddAudioFeatureList()
        editorViewModel.updateUndoRedoState()
        // Several types share one render method and pass the type on, so that view can pick its
        // mode; any type not listed falls to the else branch and renders nothing.
        when (featureViewType) {
            EditorFeatureViewType.INTERMEDIATE_EDIT -> renderEditFeature(featureViewType)
            EditorFeatureViewType.RATIO -> renderRatio(featureViewType)
            EditorFeatureViewType.CROP -> renderCrop(featureViewType)
            EditorFeatureViewType.INTERMEDIATE_BACKGROUND -> renderBackground(featureViewType)
            EditorFeatureViewType.VOLUME -> renderVolume(featureViewType)
            EditorFeatureViewType.AUDIO -> renderAudio(featureViewType)
            EditorFeatureViewType.FILTER,
            EditorFeatureViewType.ADJUST,
            EditorFeatureViewType.LOCAL_FILTER,
            EditorFeatureViewType.LOCAL_ADJUST -> renderFilter(featureViewType)
            EditorFeatureViewType.TEXT,
            EditorFeatureViewType.STICKER -> renderTextSticker(featureViewType)
            EditorFeatureViewType.TRANSITION -> renderTransition(featureViewType)
            EditorFeatureViewType.INTERMEDIATE_EFFECTS,
            EditorFeatureViewType.VIDEO_EFFECTS,
            EditorFeatureViewType.BODY_EFFECTS,
            EditorFeatureViewType.PHOTO_EFFECTS -> renderEffects(featureViewType)
            EditorFeatureViewType.ALL -> renderAllFeatures(featureViewType)
            EditorFeatureViewType.TRANSFORM -> renderTransform(featureViewType)
            EditorFeatureViewType.BASIC -> renderBasic(featureViewType)
            EditorFeatureViewType.INTERMEDIATE_SPEED -> renderSpeed(featureViewType)
            EditorFeatureViewType.INTERMEDIATE_OVERLAY -> renderOverlay(featureViewType)
            else -> {}
        }
    }

    /**
     * Draws one feature button whose look and click both depend on loadingStateFlow, so the button
     * recomposes whenever the loading state changes.
     */
    @Composable
    fun renderButton(buttonItem: ButtonItem) {
        val loadingState by editorViewModel.loadingStateFlow.collectAsState()
        // Any state other than success counts as processing: icon and label switch to the disabled
        // colour and clicks are ignored.
        val isNotProcessing = loadingState == LoadingState.success
        val iconColor = if (isNotProcessing) AppSettings.strings.enabled
        else AppSettings.strings.disabled
        val iconModel = components.createIcon(
            iconName = buttonItem.icon,
            color = iconColor,
            sizeType = IconSizeType.md
        )

        val label = buttonItem.name
        val labelColor = if (isNotProcessing) AppSettings.strings.enabled
        else AppSettings.strings.disabled
        val typeface = TextStyles.itemLabel
        val textModel = components.createText(
            label, typeface, labelColor
        )

        val state = EditorState(
            icon = iconModel,
            text = textModel,
            modifier = SpacerModifiers.spacerModifier(
                SpacerType.SPACER_LEV_2, SpacerType.SPACER_LEV_4
            ),
            spacingModifier = Modifier
                .height(AppSettings.getSpacerSize(SpacerType.SPACER_LEV_2)),
        )
        EditorComponents().IconTextButton(
            state,
        ) {
            // A new DebouncedButtonAction is built on each click, with this panel and the tapped
            // item, and invoked at once.
            if (isNotProcessing) DebouncedButtonAction(this, buttonItem)()
        }
    }

    /**
     * Draws the header and a horizontally scrolling row with one renderButton per entry of
     * editorViewUtils.list; an empty list leaves only the header.
     */
    @Composable
    fun renderContainer() {
        Column(
            modifier = Modifier.fillMaxWidth()
        ) {
            widgets.Header()
            LazyRow(
                modifier = Modifier.fillMaxWidth()
            ) {
                // The list is read inside the LazyRow content, so the row is rebuilt from it
                // whenever that content recomposes.
                val buttonItems = editorViewUtils.list
                items(buttonItems) { buttonItem ->
                    renderButton(buttonItem)
                }
            }
        }
    }

    /**
     * Gate for the whole panel: until loadingStateFlow reaches success nothing is drawn and
     * renderFeature, with its side effects, is not called.
     */
    @Composable
    fun renderWhenLoaded() {
        val loadingState by editorViewModel.loadingStateFlow.collectAsState()
        if (loadingState != LoadingState.success) return
        renderFeature()
    }

    /**
     * Opens the clip edit panel with processing set to true, unlike the audio, basic, crop, ratio,
     * transform and volume panels, which set it to false.
     */
    @Composable
    fun renderEditFeature(type: EditorFeatureViewType) {
        val featureTitle = type.logKey.featureTitle
        // LaunchedEffect keyed on type logs the open event once when this panel enters
        // composition, not on each recomposition; it logs again only if the type changes or the
        // panel leaves and returns.
        LaunchedEffect(type) { AnalyticsLogger.logEvent(
            FirebaseEvents.FEATURE_VIEW_OPEN_EVENT.title,
            FirebaseCustomDefinition.IMPRESSION.title,
            featureTitle,
            false
        ) }
        // These three view-model calls run during composition, so they repeat each time this
        // method recomposes.
        editorViewModel.showFeature(type)
        editorViewModel.setProcessing(true)
        editorViewModel.resetOverlayFlags()
        // The clip edit panel reads the project's clips and audio tracks; its back returns to the
        // main tool row.
        FileEditingView(
            { editorViewModel.getFileConfigs() },
            { editorViewModel.fileModelRepository.state.audioModelList },
            editorViewModel,
            editorViewModel.selectedFileState,
            { editorViewModel.openFeature(EditorFeatureViewType.ALL) }
        ).renderBottomBar()
    }

    /**
     * Draws the button row first, then sets processing true, records ALL as the shown feature and
     * clears overlay flags; no analytics event is logged for this view.
     */
    @Composable
    fun renderAllFeatures(type: EditorFeatureViewType) {
        renderContainer()
        editorViewModel.setProcessing(true)
        editorViewModel.showFeature(type)
        editorViewModel.resetOverlayFlags()
    }


    /**
     * Opens the audio panel after clearing editor state; its back callback returns to the ALL
     * view.
     */
    @Composable
    fun renderAudio(type: EditorFeatureViewType) {
        val featureTitle = type.logKey.featureTitle
        LaunchedEffect(type) { AnalyticsLogger.logEvent(
            FirebaseEvents.FEATURE_VIEW_OPEN_EVENT.title,
            FirebaseCustomDefinition.IMPRESSION.title,
            featureTitle,
            false
        ) }
        // Processing is set to false before the panel opens.
        editorViewModel.setProcessing(false)
        editorViewModel.resetEditorState()
        // The audio list is wrapped in a new ArrayList on each call of the lambda, so the view
        // gets a separate list rather than the repository's own instance.
        val audioViewComposable = AudioView(
            editorViewModel::getTimelineState,
            { ArrayList(editorViewModel.fileModelRepository.state.audioModelList) },
            { editorViewModel.openFeature(EditorFeatureViewType.ALL) },
            editorViewModel,
        )
        audioViewComposable.renderPageContent()
    }

    /**
     * Opens the basic panel only when the selected file has a Drag, a Scale and a Rotate model in
     * LOCAL_SINGULAR scope on the timeline.
     */
    @Composable
    fun renderBasic(type: EditorFeatureViewType) {
        val timeline = editorViewModel.fileModelRepository
        var dragProcessModel = timeline.findFeature(
            FeatureTimelineType.Drag,
            ScopeType.LOCAL_SINGULAR,
            editorViewModel.selectedFileState.value.fileId()
        )
        var scaleProcessModel = timeline.findFeature(
            FeatureTimelineType.Scale,
            ScopeType.LOCAL_SINGULAR,
            editorViewModel.selectedFileState.value.fileId()
        )
        var rotateProcessModel = timeline.findFeature(
            FeatureTimelineType.Rotate,
            ScopeType.LOCAL_SINGULAR,
            editorViewModel.selectedFileState.value.fileId()
        )
        // If any one of the three lookups returns emptyState, the selection is cleared and the
        // editor goes back to ALL, so the casts below are never reached for a missing model.
        if (dragProcessModel == AppSettings.emptyState || scaleProcessModel == AppSettings.emptyState || rotateProcessModel == AppSettings.emptyState) {
            editorViewModel.selectCurrentElement(AppSettings.emptyData)
            editorViewModel.openFeature(EditorFeatureViewType.ALL)
        } else {
            val featureTitle = type.logKey.featureTitle
            LaunchedEffect(type) { AnalyticsLogger.logEvent(
                FirebaseEvents.FEATURE_VIEW_OPEN_EVENT.title,
                FirebaseCustomDefinition.IMPRESSION.title,
                featureTitle,
                false
            ) }
            editorViewModel.setProcessing(false)
            editorViewModel.resetEditorState()
            editorViewModel.showFeature(type)
            editorViewModel.setMuted(false)
            // These casts assume that each non-empty result of findFeature has the model type for
            // its timeline type; a result of another type would throw ClassCastException.
            val drag = dragProcessModel as DragProcessModel
            val scale = scaleProcessModel as ScaleProcessModel
            val rotate = rotateProcessModel as RotateProcessModel

            val basicComposable = BasicView(
                editorViewModel,
                drag,
                scale,
                rotate,
            )
            basicComposable.MainScreen()
        }

    }

    /**
     * Opens the crop panel using the selected file's crop model, after converting its frame from
     * file coordinates to preview coordinates.
     */
    @Composable
    fun renderCrop(type: EditorFeatureViewType) {
        val timeline = editorViewModel.fileModelRepository
        val selectedFileState = editorViewModel.selectedFileState
        // The crop frame is rescaled below, so the lookup result is copied first and the rescale
        // works on the copy.
        var cropProcessModel = timeline.findFeature(
            FeatureTimelineType.Crop,
            ScopeType.LOCAL_SINGULAR,
            selectedFileState.value.fileId()
        ).copy()
        if (cropProcessModel != AppSettings.emptyState) {
            cropProcessModel = cropProcessModel as CropProcessModel
            val fileName = selectedFileState.value.fileId()
            // The file config is matched by file id; when none matches, both ratios stay 1 and the
            // frame is left unscaled.
            val ratioModel = editorViewModel.getFileConfigs().firstOrNull { it.fileId() == fileName }
            // Scale the stored crop frame from file size to the fitted preview size
            val ratioPair = if (ratioModel != null) {
                val fittedSize = timeline.getFittedSize(fileName)
                Pair(
                    ratioModel.fileWidth.toFloat() / fittedSize.first,
                    ratioModel.fileHeight.toFloat() / fittedSize.second
                )
            } else {
                Pair(1f, 1f)
            }
            // Each coordinate is divided by the ratio for its axis; for example, a 1920-wide file
            // fitted to 480 gives a ratio of 4, so a left edge of 400 becomes 100 and a width of
            // 800 becomes 200.
            cropProcessModel.cropFrameCoordinateLeft.setValue(cropProcessModel.cropFrameCoordinateLeft.value / ratioPair.first)
            cropProcessModel.cropFrameCoordinateTop.setValue(cropProcessModel.cropFrameCoordinateTop.value / ratioPair.second)
            cropProcessModel.cropFrameWidth.setValue(cropProcessModel.cropFrameWidth.value / ratioPair.first)
            cropProcessModel.cropFrameHeight.setValue(cropProcessModel.cropFrameHeight.value / ratioPair.second)
        }
        // An empty crop model clears the selection and returns to ALL instead of opening the
        // panel.
        if (cropProcessModel == AppSettings.emptyState) {
            editorViewModel.selectCurrentElement(AppSettings.emptyData)
            editorViewModel.openFeature(EditorFeatureViewType.ALL)
        } else {
            val featureTitle = type.logKey.featureTitle
            LaunchedEffect(type) { AnalyticsLogger.logEvent(
                FirebaseEvents.FEATURE_VIEW_OPEN_EVENT.title,
                FirebaseCustomDefinition.IMPRESSION.title,
                featureTitle,
                false
            ) }
            editorViewModel.setProcessing(false)
            editorViewModel.resetEditorState()
            // Both values come from the screen width; on a 1080-pixel-wide screen the pair is
            // (324, 702). It is passed to setWatermarkPosition.
            val canvasScale: Pair<Float, Float> = Pair(
                (ScreenUtils.screenSize.width * 0.30f),
                (ScreenUtils.screenSize.width * 0.65f)
            )
            val projectConfig = editorViewModel.fileModelRepository.state
            // Each factor is the project canvas size divided by the current canvas scale on that
            // axis, read from state as it is at this point.
            val factorY = projectConfig.canvasHeight / editorViewModel.canvasScaleState.value.second.toFloat()
            val factorX = projectConfig.canvasWidth / editorViewModel.canvasScaleState.value.first.toFloat()

            editorViewModel.setWatermarkPosition(canvasScale)
            // Multiplying the scale by its factor gives back roughly the canvas size: with
            // canvasWidth 1080 and scale 540 the factor is 2 and the width set is 1080, truncated
            // by toInt.
            editorViewModel.setCanvasSize(
                (editorViewModel.canvasScaleState.value.first.toFloat() * factorX).toInt(),
                (editorViewModel.canvasScaleState.value.second.toFloat() * factorY).toInt()
            )

            editorViewModel.showFeature(type)
            val outputConfig = editorViewModel.fileModelRepository.state
            // The view gets the rescaled crop copy together with the player view size from
            // repository state.
            val cropComposable = CropView(
                editorViewModel.playheadPosition,
                editorViewModel.isPlayingState,
                selectedFileState.value,
                cropProcessModel as CropProcessModel,
                outputConfig.playerViewWidth,
                outputConfig.playerViewHeight,
                editorViewModel,
            )
            cropComposable.Content()
        }
    }

    /**
     * FILTER, ADJUST, LOCAL_FILTER and LOCAL_ADJUST all use this one view, and Content(type) picks
     * the mode. The lambdas read timeline, list, configs and playhead each time they are called,
     * not once here.
     */
    @Composable
    fun renderFilter(type: EditorFeatureViewType) {
        editorViewModel.resetEditorState()
        val filterComposable = FilterAdjustIntermediateView(
            { editorViewModel.getTimelineState() },
            { editorViewModel.fileModelRepository.state.filterAdjustList },
            { editorViewModel.getFileConfigs() },
            { editorViewModel.playheadPosition.value },
            editorViewModel,
        )
        filterComposable.Content(type)
    }

    /**
     * Marks the background feature as shown, clears overlay flags and hands the view a lambda, so
     * it reads the current backgroundModels list on each call.
     */
    @Composable
    fun renderBackground(type: EditorFeatureViewType) {
        editorViewModel.showFeature(type)
        editorViewModel.resetOverlayFlags()
        val backgroundComposable = BackgroundView(
            { editorViewModel.fileModelRepository.state.backgroundModels },
            editorViewModel,
        )
        backgroundComposable.RenderTopPanel()
    }

    /**
     * Logs the open event for whichever effects type arrived, then builds one effects view whose
     * back callback returns to ALL.
     */
    @Composable
    fun renderEffects(type: EditorFeatureViewType) {
        val featureTitle = type.logKey.featureTitle
        LaunchedEffect(type) { AnalyticsLogger.logEvent(
            FirebaseEvents.FEATURE_VIEW_OPEN_EVENT.title,
            FirebaseCustomDefinition.IMPRESSION.title,
            featureTitle,
            false
        ) }
        val effectsComposable = IntermediateEffectsView(
            editorViewModel,
            { editorViewModel.fileModelRepository.state.effectsModelsList },
            { editorViewModel.openFeature(EditorFeatureViewType.ALL) },
        )
        // The effects types all share one panel, and the type passed to renderFeature selects the mode.
        effectsComposable.renderFeature(type)
    }

    /**
     * Marks the speed feature as shown and clears overlay flags before drawing the speed panel's
     * frame.
     */
    @Composable
    fun renderSpeed(type: EditorFeatureViewType) {
        editorViewModel.showFeature(type)
        editorViewModel.resetOverlayFlags()
        SpeedFeaturePanel(editorViewModel).Frame()
    }

    /**
     * Marks the overlay feature as shown and passes a lambda over pipConfigModels, so the view
     * always reads the repository's current list.
     */
    @Composable
    fun renderOverlay(editorFeatureView: EditorFeatureViewType) {
        editorViewModel.showFeature(editorFeatureView)
        editorViewModel.resetOverlayFlags()
        val overlayComposable = PipIntermediateView(
            { editorViewModel.fileModelRepository.state.pipConfigModels },
            editorViewModel,
        )
        overlayComposable.Content()
    }

    /**
     * Opens the ratio picker, starting from the stored canvas ratio or from the fallback below.
     */
    @Composable
    fun renderRatio(type: EditorFeatureViewType) {
        editorViewModel.setProcessing(false)
        editorViewModel.showFeature(type)
        editorViewModel.resetOverlayFlags()
        val featureTitle = type.logKey.featureTitle
        LaunchedEffect(type) { AnalyticsLogger.logEvent(
            FirebaseEvents.FEATURE_VIEW_OPEN_EVENT.title,
            FirebaseCustomDefinition.IMPRESSION.title,
            featureTitle,
            false
        ) }
        val currentRatio = editorViewModel.fileModelRepository.state.canvasRatioModel
        // An id of -1 means no ratio has been chosen yet
        val ratio = if (currentRatio.id == -1) MediaUtils.secondarySlider else currentRatio
        // Picking a ratio in the view goes straight to editorViewModel.setRatio; this method
        // stores nothing itself.
        val ratioComposable = RatioView(
            { selectedRatio -> editorViewModel.setRatio(selectedRatio) },
            editorViewModel,
            ratio,
        )
        ratioComposable.renderContent()
    }

    /**
     * Serves both TEXT and STICKER: it hides player controls in either case, and the type decides
     * which of the text or overlay flags is active.
     */
    @Composable
    fun renderTextSticker(type: EditorFeatureViewType) {
        // The two flags are always set as opposites, so exactly one of text or overlay is active
        // when this view opens.
        if (type == EditorFeatureViewType.STICKER) {
            editorViewModel.isPlayerControlsVisibleState.setValue(false)
            editorViewModel.isTextActiveState.setValue(false)
            editorViewModel.isOverlayActiveState.setValue(true)
        } else {
            editorViewModel.isPlayerControlsVisibleState.setValue(false)
            editorViewModel.isTextActiveState.setValue(true)
            editorViewModel.isOverlayActiveState.setValue(false)
        }
        val textStickerComposable = TextStickerIntermediateView(
            type,
            editorViewModel,
            { editorViewModel.getTimelineState() },
            { editorViewModel.fileModelRepository.state.overlayModels },
            { editorViewModel.canvasWidthRatioState.value },
            { editorViewModel.playheadPosition.value },
        )
        textStickerComposable.MainContent()
    }

    /**
     * Opens the transform panel after marking it shown, setting processing false and clearing
     * editor and overlay state.
     */
    @Composable
    fun renderTransform(type: EditorFeatureViewType) {
        val featureTitle = type.logKey.featureTitle
        LaunchedEffect(type) { AnalyticsLogger.logEvent(
            FirebaseEvents.FEATURE_VIEW_OPEN_EVENT.title,
            FirebaseCustomDefinition.IMPRESSION.title,
            featureTitle,
            false
        ) }
        editorViewModel.showFeature(type)
        editorViewModel.setProcessing(false)
        editorViewModel.resetEditorState()
        editorViewModel.resetOverlayFlags()
        TransformView(editorViewModel).Content()
    }

    /**
     * Opens the transition sheet for the pair of selected clips, using the first clip's transition
     * model.
     */
    @Composable
    fun renderTransition(type: EditorFeatureViewType) {
        val featureTitle = type.logKey.featureTitle
        LaunchedEffect(type) { AnalyticsLogger.logEvent(
            FirebaseEvents.FEATURE_VIEW_OPEN_EVENT.title,
            FirebaseCustomDefinition.IMPRESSION.title,
            featureTitle,
            false
        ) }
        editorViewModel.resetEditorState()
        val pair = editorViewModel.selectedFilePair
        var tProcessModel = pair.first
        // The transition can last no longer than the shorter of the two clips, so this minimum is
        // passed to the view as its end limit.
        val timelineEnd = minOf(pair.first.duration, pair.second.duration)
        val transitionType =
            tProcessModel.transitionProcessModel.transitionType
        if (transitionType == TransitionType.NONE) {
            // Without a transition yet, default to half of the shorter clip, capped at 400000
            val timelineDuration = timelineEnd / 2
            TransitionProcessModel()
            tProcessModel.transitionProcessModel.transitionDuration =
                minOf(timelineDuration, 400000L)
        }
        // The sheet starts halfway into the transition; for example, clips of 3000000 and 1000000
        // give a default duration of 400000, so a first clip starting at 2000000 gives a start of
        // 2200000.
        val videoTimelineStartTime =
            tProcessModel.startTime + tProcessModel.transitionProcessModel.transitionDuration / 2
        val transitionComposable = TransitionView(
            tProcessModel.uuid,
            videoTimelineStartTime,
            timelineEnd,
            tProcessModel.transitionProcessModel,
            editorViewModel,
        )
        transitionComposable.bottomSheet()
    }

    /**
     * Opens the volume panel with processing off and player controls hidden.
     */
    @Composable
    fun renderVolume(type: EditorFeatureViewType) {
        val featureTitle = type.logKey.featureTitle
        LaunchedEffect(type) { AnalyticsLogger.logEvent(
            FirebaseEvents.FEATURE_VIEW_OPEN_EVENT.title,
            FirebaseCustomDefinition.IMPRESSION.title,
            featureTitle,
            false
        ) }
        editorViewModel.setProcessing(false)
        editorViewModel.isPlayerControlsVisibleState.setValue(false)
        editorViewModel.showFeature(type)
        // Unlike the views above, this one gets volumeList and the selected file as values read at
        // this point, not as lambdas, along with the playhead and playing state.
        val volumeComposable = VolumeControlPanel(
            editorViewModel,
            editorViewModel.fileModelRepository.state.volumeList,
            editorViewModel.playheadPosition,
            editorViewModel.isPlayingState,
            editorViewModel.selectedFileState.value
        )
        volumeComposable.RenderBottomBar()
    }

}
