/*
 * Holds the editor screen's state and turns user edits into changes on a timeline repository and a
 * native playback engine. Most edit methods change the repository's state (clips, overlays,
 * volume, crop, transitions) and then call applyChangesToNative, which cancels any earlier apply
 * job and starts a new one that pushes the configuration to the engine. Many of them also publish
 * the clip or overlay lists through shared flows for the timeline. Playback, seeks and
 * project-duration pushes run on their own background scopes, while UI-facing values live in state
 * holders that the screen reads. Undo history is kept as repository snapshots: save records one
 * and undo restores one. Construction initialises the engine before the draft is loaded, and
 * stopPlaybackSync blocks any further apply jobs before it releases the engine.
 */
package viewmodel

import app.device.AnalyticsLogger
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.premium.PremiumActivityBridge
import app.model.ButtonItem
import com.draranor.editor.data.enums.ConfigOperations
import com.draranor.editor.data.enums.EditorFeatureViewType
import com.draranor.editor.data.enums.EditorViewDialogType
import com.draranor.editor.data.enums.FeatureTimelineType
import com.draranor.editor.data.enums.FlipTypes
import com.draranor.editor.data.enums.LoadingState
import com.draranor.editor.data.enums.ScopeType
import com.draranor.editor.data.enums.VideoLayerType
import com.draranor.editor.data.enums.ViewInteractionState
import com.draranor.editor.data.enums.firebase.FeaturesFieldValuesFB
import com.draranor.editor.data.enums.firebase.FirebaseCustomDefinition
import com.draranor.editor.data.enums.firebase.FirebaseEvents
import com.draranor.editor.data.models.exportMetaDataSettings.OutputType
import app.AppSettings
import app.editor.controller.TimelineEditor
import controller.pausePlayback
import controller.publishOverlays
import controller.startPlayback
import app.editor.viewmodel.EditorController
import app.editor.viewmodel.NativeListenerImpl
import app.editor.viewmodel.EditorActionListener
import app.editor.viewmodel.ExportWatermarkUpdateLambda
import app.editor.viewmodel.setDraftData
import app.editor.viewmodel.publishInvalidateUndoRedoContinuation
import app.editor.viewmodel.publishSelectedFileContinuation
import app.draft.DraftJniHolder
import adjustment.AddAudioTimelineModel
import adjustment.TextDraftModel
import app.export2.ExportMetaDataModel
import app.editor.flows.MediaFlows
import app.timeline.OverlayItem
import app.timeline.TimelineItem
import app.timeline.TitledItem
import app.editor.viewmodel.onPickedNewVideoFileConfigs
import app.editor.viewmodel.pickedVideoConfigsContinuation
import app.editor.viewmodel.addVideoFileConfig
import app.editor.viewmodel.CurrentItemReplacer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ui.listener.ViewListener
import app.editor.model.DraftCardModel
import app.editor.model.FileConfigModel
import app.editor.model.OutputFileConfigModel
import app.editor.model.RatioIconModel
import app.editor.model.ThumbAttributeModel
import app.editor.model.TimeData
import app.editor.model.OverlayConfigModel
import app.editor.model.VisualConfigModel
import iplayer.IPlayer
import app.timeline.process.CropProcessModel
import app.timeline.process.FlipProcessModel
import app.timeline.process.TransitionProcessModel
import app.timeline.process.VolumeProcessModel
import app.serialization.JsonFactory
import app.editor.OverlayController
import app.state.StateUtils
import app.text.render.CurvedTextRenderer
import app.text.render.Dimensions
import thumbs.CoverFrameRequest
import app.storage.FileManager
import app.storage.MediaUtils
import app.storage.ScreenUtils
import app.storage.SyncState
import java.util.UUID
import kotlin.math.max
import kotlin.math.min

/**
 * ViewModel for the editor screens.
 */
class EditorViewModel(
    private val triggerVibration: () -> Unit,
    internal val goToExportScreen: (VisualConfigModel, OutputFileConfigModel) -> Unit,
    internal val onCloseScreen: () -> Unit,
    private val onFileEventCallback: ((String, String, ViewListener) -> Unit)?,
    private val onFileSelectedCallback: ((FileConfigModel, String, ViewListener) -> Unit)?,
    private val isAudioPermissionGranted: suspend () -> Boolean,
    draftCardModel: DraftCardModel,
    openEditorFeatureViewType: EditorFeatureViewType,
    isLooping: Boolean,
    private val onDoneCallback: (() -> Unit)?,
    val editorInterface: PremiumActivityBridge
) : ViewModel(), EditorController {
    var isPendingExport = false
    var isSeekingPlayback = false
    /**
     * Set by the end callback that play passes to startPlayback. While it is true, the next play
     * first seeks back to 0, and isLoaded reports it.
     */
    var isPlaybackEnded = false
    /**
     * Written only by setLooping in the code shown here.
     */
    var isInteractionEnabled = false
    var isAutoSaveEnabled = false
    /**
     * The one in-flight engine apply. applyChangesToNative cancels it before starting the next,
     * awaitPendingWork joins it, and stopPlaybackSync cancels it.
     */
    var applyChangesJob: Job? = null
    /**
     * The latest push of the project duration to the engine. seekTo cancels it before launching a
     * newer one, so only the most recent value is sent.
     */
    var totalDurationJob: Job? = null
    /**
     * Once stopPlaybackSync sets this flag, applyChangesToNative returns at once, so no new apply
     * job starts against the released engine.
     */
    var isEditorClosing = false

    /**
     * Canvas size over player-view size on each axis, set by updateCanvasScale. For example, a
     * 1080 by 1920 canvas in a 540 by 960 view gives (2, 2).
     */
    val zoomScaleState = StateUtils.createState(Pair(1f, 1f))
    /**
     * Toggled by clearSelection. When it is true the canvas is drawn at scale (1, 1); when false,
     * at minScale over the screen width.
     */
    val isExpandedState = StateUtils.createState(false)
    val canvasWidthRatioState = StateUtils.createState(1f)
    /**
     * The second value is minScale over the screen width. Because minScale starts at 0.6 of the
     * screen width, this starts as (1, 0.6).
     */
    val canvasScaleState = StateUtils.createState(Pair(1f, 0.6f))
    /**
     * Canvas display width in pixels. setScale and setWatermarkPosition keep it within zoomLimits.
     */
    var minScale = ScreenUtils.screenSize.width * 0.6f
    /**
     * Lower and upper bounds for minScale, in the same pixel units.
     */
    var zoomLimits: Pair<Float, Float> = MediaUtils.sizeFactors
    val isExportDialogShown = StateUtils.createState(false)
    val isAudioExtractionFailed = StateUtils.createState(false)
    val isAudioExtractionInProgress = StateUtils.createState(false)
    /**
     * Seeded from the constructor's isLooping flag.
     */
    val isLoadingState = StateUtils.createState(isLooping)
    /**
     * Returns the same state holder as isLoadingState, not a separate value.
     */
    val isLooping get() = isLoadingState
    val isPausedState = StateUtils.createState(false)
    var interactionState = ViewInteractionState.INACTIVE
    val outputTypeState = StateUtils.createState(OutputType.VIDEO)
    /**
     * Export settings whose watermark gets the premium bridge, is switched on and is given a fixed
     * text. An ExportWatermarkUpdateLambda built for this model and this view model is then
     * invoked with viewModelScope. publishOverlayList reads this watermark on every publish.
     */
    val draftController = ExportMetaDataModel().also { model ->
        val watermark = model.watermarkDraftModel
        watermark.premiumBridge = editorInterface
        watermark.shouldShowWatermark = true
        watermark.text = "Example Studio"
        ExportWatermarkUpdateLambda(model, this)(viewModelScope)
    }
    val loadingState = StateUtils.createState(LoadingState.None)
    val playbackRateState = StateUtils.createState(Pair(0L, 0L))
    val isTimelineVisibleState = mutableStateOf(false)
    val isMenuVisibleState = mutableStateOf(false)
    val isSheetVisibleState = mutableStateOf(false)
    val isFeatureBarVisibleState = StateUtils.createState(false)
    val isPlaybackLockedState = StateUtils.createState(false)
    /**
     * Native player engine. init initialises it on IO before the draft is set,
     * updateTimelineDurations loads the clips into it, and stopPlaybackSync releases it.
     */
    val editorNotifier = IPlayer(editorInterface.getContext())
    /**
     * Attached to the engine by applyNativeChanges, but only after initialize has returned.
     */
    val nativeListener = NativeListenerImpl()
    /**
     * Crop model for the ratio panel, paired with a flag saying whether a ratio is chosen.
     * setCanvasSize rescales this crop frame only when the flag is true. It starts with a copy of
     * the primary slider icon and the flag off.
     */
    val selectedRatioState = StateUtils.createState(
        Pair(
            CropProcessModel(
                selectedCropIconModel = MediaUtils.primarySlider.copy(),
                uuid = "-1",
                startTime = 0L
            ), false
        )
    )
    val isPlayingState = StateUtils.createState(false)
    val playheadPosition = StateUtils.createState(0L)
    /**
     * The clip the user selected. AppSettings.emptyData means no selection, and isReady tests for
     * exactly that.
     */
    val selectedFileState = mutableStateOf(AppSettings.emptyData)
    val selectedOverlayState = StateUtils.createState<OverlayItem>(AppSettings.defaultState)
    var selectedFilePair = Pair(AppSettings.emptyData, AppSettings.emptyData)
    val isUndoAvailableState = StateUtils.createState(false)
    val isRedoAvailableState = StateUtils.createState(false)
    val isFeatureVisibleState = StateUtils.createState(true)
    val featureViewTypeState = StateUtils.createState(EditorFeatureViewType.ALL)
    val isMainBarVisibleState = StateUtils.createState(true)
    val isCropActiveState = StateUtils.createState(false)
    val isTextActiveState = StateUtils.createState(false)
    /**
     * Owns the project state, the undo and redo snapshots and the apply step. Edits in this class
     * go through it.
     */
    val fileModelRepository = TimelineEditor(editorInterface)
    /**
     * The panel that is open, set through openFeature. isIntermediateFeatureShown and
     * publishAddAudioFeatureList gate on it.
     */
    val editorFeatureViewTypeState = StateUtils.createState(openEditorFeatureViewType)
    val isPlaybackEnabledState = StateUtils.createState(true)
    /**
     * Project length, written only by seekTo and never below 1.
     */
    val totalDurationState = StateUtils.createState(0L)
    val isToolbarVisibleState = StateUtils.createState(false)
    val isPlayerControlsVisibleState = StateUtils.createState(true)
    val isOverlayActiveState = StateUtils.createState(true)
    val exportConfig = ThumbAttributeModel()
    /**
     * Set by setPlaying. While it is false, publishOverlayList sends no watermark.
     */
    var isAutoSyncEnabled = true
    /**
     * pause, play and seekToPosition launch their engine calls as children of this job.
     * stopPlaybackSync cancels it, which ends all of them, and being a SupervisorJob it keeps one
     * failing child from cancelling its siblings.
     */
    val playbackJob = SupervisorJob()
    val playbackCoroutineScope = CoroutineScope(Dispatchers.Default + playbackJob)
    /**
     * Runs the jobs started by applyChangesToNative on Default. Only one of them is kept in
     * applyChangesJob.
     */
    val applyChangesScope = CoroutineScope(Dispatchers.Default)
    val totalDurationScope = CoroutineScope(Dispatchers.Default)
    /**
     * Loading state reported by the repository's apply step. setControls ignores input while it is
     * loading.
     */
    val loadingStateFlow = StateUtils.createState(LoadingState.None)
    /**
     * Stays true until setCanvasSize records the first undo snapshot. clearAll sets it back, so
     * the next canvas size records a fresh baseline.
     */
    var isFirstLaunch = true
    val isVideoOverlayVisible = StateUtils.createState(false)
    val isMutedState = mutableStateOf(false)
    val projectNameState = mutableStateOf("")
    /**
     * Holds the summed clip duration; seekTo and recalculateFilesDuration write it. getCurrentTime
     * returns it, so trimTimeline and onStart cut items at the end of the clips.
     */
    val currentPositionState = StateUtils.createState(0L)
    /**
     * Set by setLayerType and read by addVideoOverlay to decide where picked videos go.
     */
    var videoLayerType = VideoLayerType.MAIN

    init {
        // Both steps run in order inside one coroutine, so the engine is initialised and has its
        // listener before the draft data is set on IO.
        viewModelScope.launch {
            applyNativeChanges()
            withContext(Dispatchers.IO) {
                setDraftData(draftCardModel)
            }
        }
    }

    /**
     * Loads each clip into the engine at its offset on the joined timeline, and offsets build up
     * clip by clip. For example, clips of duration 3000 and 5000 load at offsets 0 and 3000.
     */
    internal suspend fun updateTimelineDurations(fileConfigList: ArrayList<FileConfigModel>) {
        var totalDuration = 0L
        for (model in fileConfigList) {
            val fileUri = model.fileUri()
            // A compressed copy's path is used when there is one; otherwise the video path is
            // resolved from the clip's URI.
            val filePath = model.compressedUri
                ?: FileManager.getVideoPath(editorInterface.getContext(), model.fileUri())
            val fileId = model.fileId()
            val startOffset = totalDuration
            withContext(Dispatchers.IO) {
                editorNotifier.loadFile(filePath, fileId, startOffset, fileUri)
            }
            totalDuration += model.durationMs()
        }
    }

    /**
     * The engine is initialised off the main thread, and the listener is set once that has
     * returned.
     */
    private suspend fun applyNativeChanges() {
        withContext(Dispatchers.IO) {
            editorNotifier.initialize()
        }
        editorNotifier.setNativeListener(nativeListener)
    }

    /**
     * Cancels playback and the pending apply, then sets the closing flag so no new apply starts.
     * Finally it releases the engine on Default and suspends until the release returns.
     */
    internal suspend fun stopPlaybackSync() {
        playbackJob.cancel()
        applyChangesJob?.cancel()
        isEditorClosing = true
        withContext(Dispatchers.Default) {
            editorNotifier.release()
        }
    }

    companion object {

        fun publishInvalidateTimeline() {
            // Each call makes a throwaway Main scope and cancels its job in finally once the emit
            // returns, so the scope lives only as long as the one emit. The companion functions
            // and several instance methods below use the same pattern.
            val scopeJob = SupervisorJob()
            CoroutineScope(Dispatchers.Main + scopeJob).launch {
                try {
                    // The shared flag is flipped before it is emitted, so each call emits the
                    // opposite of the previous value.
                    MediaFlows.isPlaying = !MediaFlows.isPlaying
                    MediaFlows.cropFlow.emit(MediaFlows.isPlaying)
                } finally {
                    scopeJob.cancel()
                }
            }
        }

        fun publishTimelineLatestList(list: ArrayList<TimelineItem>) {
            val scopeJob = SupervisorJob()
            CoroutineScope(Dispatchers.Main + scopeJob).launch {
                try {
                    // Emits the caller's list unchanged on the sticker channel that
                    // publishAddAudioFeatureList also uses.
                    MediaFlows.emitStickers(list)
                } finally {
                    scopeJob.cancel()
                }
            }
        }

        fun publishTimelineSelectedItem(uuid: String) {
            val scopeJob = SupervisorJob()
            CoroutineScope(Dispatchers.Main + scopeJob).launch {
                try {
                    MediaFlows.emitPath(uuid)
                } finally {
                    scopeJob.cancel()
                }
            }
        }

        /**
         * Launches the installed app for a fixed package if there is one. Otherwise it opens that
         * package's store page through the Google Play app. FLAG_ACTIVITY_NEW_TASK lets this start
         * from a context that is not an activity.
         */
        fun openNoiseReducerApp(context: Context) {
            val intent = context.packageManager
                .getLaunchIntentForPackage("com.example.noise_reducer_v3")
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
                return
            }
            val marketIntent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + "com.example.noise_reducer_v3")
            )
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            marketIntent.setPackage("com.android.vending")
            // If no store app can handle the intent, the exception is swallowed and nothing opens.
            try {
                context.startActivity(marketIntent)
            } catch (_: ActivityNotFoundException) {
            }
        }
    }

    /**
     * Replaces the effects list and applies it to the engine. trimTimeline passes its trimmed list
     * here.
     */
    override fun setAudioTracks(list: ArrayList<TimelineItem>) {
        fileModelRepository.state.updateEffectsModelsList(list)
        applyChangesToNative {}
    }

    /**
     * Stores the picture-in-picture clips and marks the change as FileModelUpdated. No apply is
     * started here.
     */
    override fun setElements(list: ArrayList<FileConfigModel>) {
        val state = fileModelRepository.state
        state.pipConfigModels = list
        state.addOperation(ConfigOperations.FileModelUpdated)
    }

    /**
     * Rotation is applied only while one of the panels checked by isIntermediateFeatureShown is
     * open. It targets the clip under the playhead, not the selected clip.
     */
    override fun setClipRotation(degrees: Float, relative: Boolean) {
        if (isIntermediateFeatureShown()) {
            fileModelRepository.updateRotate(getCurrentFileId(), degrees, relative)
            applyChangesToNative {}
        }
    }

    override fun getCurrentTime(): Long = currentPositionState.value

    // A clip edited in a panel (its speed) takes the place of the project's clip of the same id.
    override fun selectElement(fileConfig: FileConfigModel) {
        val state = fileModelRepository.state
        // replaceAll keeps the list order. An id that matches no clip changes nothing, but the
        // Speed operation is still added.
        state.fileConfigModels.replaceAll { if (it.fileId() == fileConfig.fileId()) fileConfig else it }
        state.addOperation(ConfigOperations.Speed)
    }

    /**
     * Moves only the UI playhead and republishes the overlays for the new time. The engine is not
     * told to seek.
     */
    override fun seekToTime(timeMs: Long) {
        playheadPosition.value = timeMs
        publishOverlayList()
    }

    /**
     * Cuts each effect so it ends no later than getCurrentTime, drops the ones whose start then
     * lies after their end, and pushes the list. For example, with clips summing to 10000, an item
     * at 9000–12000 becomes 9000–10000, while one at 11000–12000 becomes 11000–10000 and is
     * removed.
     */
    fun trimTimeline() {
        val items = fileModelRepository.state.effectsModelsList
        val removedIds = ArrayList<String>()
        for (item in items) {
            item.endTime = min(item.endTime, getCurrentTime())
            if (item.startTime > item.endTime) {
                removedIds.add(item.uuid)
            }
        }
        // Ids are gathered first and removed after the loop, so the list is not changed while it
        // is being iterated.
        for (id in removedIds) {
            items.removeAll { it.uuid == id }
        }
        setAudioTracks(items)
    }

    override fun seekToPosition(timeMs: Long, seek: Boolean) {
        // Does nothing while playback is locked. Otherwise it returns as soon as the engine seek
        // is launched, not once the seek has finished.
        if (isPlaybackLockedState.value) return
        playbackCoroutineScope.launch {
            editorNotifier.seekTo(timeMs, seek)
        }
    }

    override fun setControls(play: Boolean, pause: Boolean, toggle: Boolean) {
        // Input is dropped while an apply reports loading.
        if (loadingStateFlow.value == LoadingState.loading) return
        // The flags are checked in the order play, pause, toggle, so play wins when several are
        // set. Toggle decides by isPlayingState.
        when {
            play -> play()
            pause -> pause()
            toggle -> {
                if (isPlaying2()) {
                    pause()
                } else {
                    play()
                }
            }
        }
    }

    /**
     * Replaces the audio list, marks it as an Audio operation and applies it.
     */
    override fun addLayers(list: ArrayList<TimelineItem>) {
        val state = fileModelRepository.state
        state.audioModelList = list
        state.addOperation(ConfigOperations.Audio)
        applyChangesToNative {}
    }

    override fun getProperties(): ThumbAttributeModel = exportConfig

    override fun setActive(active: Boolean) {
        isToolbarVisibleState.value = active
    }

    /**
     * Duplicates the selected clip right after itself. The copy gets a new uuid, a new linked id
     * if it had one, and an empty transition. The copy and every clip after it are then shifted by
     * the copy's duration.
     */
    override fun resetState() {
        val featureName = FeaturesFieldValuesFB.FEATURE_DUPLICATE_VIDEO
        AnalyticsLogger.logEvent2(
            FirebaseEvents.FEATURE_USAGE_EVENT.title,
            FirebaseCustomDefinition.IMPRESSION.title,
            featureName.featureTitle,
            true
        )
        val fileId = selectedFileState.value.fileId()
        val repo = fileModelRepository
        val fileConfigList = repo.state.fileConfigModels
        val fileConfig = fileConfigList.firstOrNull { it.fileId() == fileId }
        var newStartTime: Long? = null
        if (fileConfig != null) {
            val clone = fileConfig.copy()
            clone.uuid = UUID.randomUUID().toString()
            val linkedId = clone.linkedId
            if (linkedId != null) {
                val newLinkedId = UUID.randomUUID().toString()
                // The repository's references to the old linked id are moved to the fresh one, so
                // the original and the copy no longer share a linked id.
                repo.replaceFileId(linkedId, newLinkedId)
                clone.linkedId = newLinkedId
            }
            clone.transitionProcessModel = TransitionProcessModel()
            // The copy goes one place after the original. The original is known to be present
            // here, so the index is never 0.
            val index = fileConfigList.indexOfFirst { it.fileId() == fileId } + 1
            fileConfigList.add(index, clone)
            val duration = clone.durationMs()
            // shift the clone and every following file by the clone's duration
            for (i in index until fileConfigList.size) {
                fileConfigList[i].startTime = fileConfigList[i].startTime + duration
                fileConfigList[i].endTime = fileConfigList[i].endTime + duration
            }
            repo.state.updateFileConfigModels(fileConfigList)
            repo.clampTransitionDurations()
            repo.arrangeFiles()
            repo.replaceFileId(fileId, clone.fileId())
            newStartTime = clone.startTime
        }
        // These steps run only when a clip was duplicated. The engine seeks to the copy's start
        // once the apply completes, prepareExport records an undo step, the selection is cleared
        // and the full feature list is shown.
        if (newStartTime != null) {
            applyChangesToNative { setPosition(newStartTime) }
            publishFileConfigList()
            prepareExport()
            selectCurrentElement(AppSettings.emptyData)
            openFeature(EditorFeatureViewType.ALL)
        }
    }

    /**
     * Stores new zoom bounds and clamps minScale into them. For example, bounds (300, 900) and a
     * minScale of 1000 give 900, and on a 1080-wide screen canvasScaleState becomes (1, 0.833).
     * coerceIn throws if the first bound exceeds the second.
     */
    override fun setWatermarkPosition(limit: Pair<Float, Float>) {
        zoomLimits = limit
        minScale = minScale.coerceIn(limit.first, zoomLimits.second)
        canvasScaleState.value = Pair(1f, minScale / ScreenUtils.screenSize.width)
    }

    /**
     * Replaces the filter and adjustment list and applies it. onStart passes its trimmed list
     * here.
     */
    override fun setLayers(list: ArrayList<TimelineItem>) {
        fileModelRepository.state.updateFilterAdjustList(list)
        applyChangesToNative {}
    }

    override fun getTrimStart(): Long {
        // The argument only serves as a floor inside seekTo's max, so this refreshes the durations
        // without moving the playhead to zero.
        seekTo(0L)
        return totalDurationState.value
    }

    override fun getSelectedElement(): FileConfigModel = selectedFileState.value

    override fun refreshUi() {
        // Playback is paused before the feature bar is shown.
        pause()
        isFeatureBarVisibleState.value = true
    }

    /**
     * Suspends until the host's audio-permission check answers and returns its result.
     */
    override suspend fun applyAction(): Boolean = isAudioPermissionGranted()

    override fun setLooping(enabled: Boolean) {
        isInteractionEnabled = enabled
    }

    fun applyChangesToNative(onComplete: () -> Unit) {
        // Once the editor is closing, no apply starts and onComplete is never called.
        if (isEditorClosing) return
        // The latest call wins: an apply that is still running is cancelled before the new one is
        // launched on Default.
        applyChangesJob?.cancel()
        applyChangesJob = applyChangesScope.launch {
            // applyConfig receives three callbacks. The first feeds loading states into
            // loadingStateFlow (which setControls checks), the second runs the caller's
            // onComplete, and the third republishes the overlays.
            fileModelRepository.applyConfig(
                { state: LoadingState -> loadingStateFlow.value = state },
                { onComplete() },
                { publishOverlayList() }
            )
        }
    }

    override fun prepareExport() {
        // save recomputes the durations, records an undo snapshot and refreshes the undo and redo
        // flags. The overlays are republished afterwards.
        save()
        publishOverlayList()
    }

    /**
     * Gate for direct canvas edits (drag, scale and rotate): it is true for exactly five panel
     * types.
     */
    fun isIntermediateFeatureShown(): Boolean =
        editorFeatureViewTypeState.value == EditorFeatureViewType.INTERMEDIATE_BACKGROUND ||
            editorFeatureViewTypeState.value == EditorFeatureViewType.RATIO ||
            editorFeatureViewTypeState.value == EditorFeatureViewType.INTERMEDIATE_EDIT ||
            editorFeatureViewTypeState.value == EditorFeatureViewType.BASIC ||
            editorFeatureViewTypeState.value == EditorFeatureViewType.TRANSFORM

    /**
     * Toggles the horizontal flip of the selected clip. HORIZONTAL becomes NONE and any other
     * value becomes HORIZONTAL. The method returns without change when the clip has no local flip
     * feature.
     */
    override fun release() {
        val featureType = FeatureTimelineType.Flip
        val scopeType = ScopeType.LOCAL_SINGULAR
        val fileId = selectedFileState.value.fileId()
        val flipModelItem = fileModelRepository.findFeature(featureType, scopeType, fileId)
        if (flipModelItem == AppSettings.emptyState) return
        // The feature found for Flip is expected to be a FlipProcessModel; the cast throws
        // otherwise.
        val flipModel = flipModelItem as FlipProcessModel
        val newFlipType =
            if (flipModel.frameFlip == FlipTypes.HORIZONTAL) FlipTypes.NONE
            else FlipTypes.HORIZONTAL
        fileModelRepository.updateFlip(selectedFileState.value.fileId(), newFlipType)
        applyChangesToNative {}
    }

    /**
     * Muted only if every volume entry is exactly 0, and an empty list also counts as muted. Each
     * entry is cast to VolumeProcessModel.
     */
    fun updateVolumeState() {
        var allMuted = true
        for (item in fileModelRepository.state.volumeList) {
            if ((item as VolumeProcessModel).volume != 0.0f) {
                allMuted = false
            }
        }
        isMutedState.value = allMuted
    }

    override fun showFeature(editorFeatureViewType: EditorFeatureViewType) {
        // Only sets featureViewTypeState. The open panel and the feature bar's visibility are
        // handled by openFeature instead.
        featureViewTypeState.value = editorFeatureViewType
    }

    /**
     * Clears the overlay, text and crop flags.
     */
    fun resetOverlayFlags() {
        isOverlayActiveState.value = false
        isTextActiveState.value = false
        isCropActiveState.value = false
    }

    /**
     * Leaves only the overlay flag on.
     */
    fun setOverlayFlagsActive() {
        isOverlayActiveState.value = true
        isTextActiveState.value = false
        isCropActiveState.value = false
    }

    override fun setTimeline(overlayModel: OverlayItem) {
        selectedOverlayState.value = overlayModel
    }

    /**
     * Undo needs more than one snapshot, since with only the first one there is nothing earlier to
     * go back to. Redo needs at least one redo snapshot.
     */
    fun updateUndoRedoState() {
        val repo = fileModelRepository
        isUndoAvailableState.value = repo.snapshots.size > 1
        isRedoAvailableState.value = repo.redoSnapshots.size > 0
        val scopeJob = SupervisorJob()
        // The continuation receives the scope's job, so the scope can end once it is done.
        CoroutineScope(Dispatchers.Main + scopeJob).launch {
            publishInvalidateUndoRedoContinuation(scopeJob)
        }
    }

    override fun reset() {
        // Only triggers the host's vibration callback.
        triggerVibration()
    }

    /**
     * Returns the first clip whose inclusive range holds the playhead, so at a time shared by two
     * clips the earlier one wins. Returns emptyData when no clip matches.
     */
    fun getCurrentFileAtPlayhead(): FileConfigModel =
        getFileConfigs().firstOrNull {
            it.startTime <= playheadPosition.value && it.endTime >= playheadPosition.value
        } ?: AppSettings.emptyData

    /**
     * Finds a clip's start by summing the durations of the clips before it. For example, durations
     * 2000, 3000 and 4000 with the third clip's id give 5000. An unknown id returns the sum of all
     * durations.
     */
    override fun parseTime(uuid: String): Long {
        var start = 0L
        for (file in fileModelRepository.state.fileConfigModels) {
            if (file.fileId() == uuid) break
            start += file.durationMs()
        }
        return start
    }

    /**
     * Uses the same inclusive, first-match rule as getCurrentFileAtPlayhead. Returns emptyData's
     * id when no clip covers the playhead.
     */
    fun getCurrentFileId(): String =
        getFileConfigs().firstOrNull {
            it.startTime <= playheadPosition.value && it.endTime >= playheadPosition.value
        }?.fileId() ?: AppSettings.emptyData.fileId()

    /**
     * Despite its name, this does not seek. It takes the project length as the largest of timeMs,
     * every audio, overlay and picture-in-picture end time, and the summed clip durations, with a
     * minimum of 1. For example, clips of 4000 and 6000, an overlay ending at 12000 and a timeMs
     * of 0 give 12000.
     */
    override fun seekTo(timeMs: Long) {
        var maxDuration = timeMs
        val repo = fileModelRepository
        // map is used only for its side effect on maxDuration; its result list is dropped.
        repo.state.audioModelList.map { maxDuration = max(maxDuration, it.endTime) }
        repo.state.overlayModels.map { maxDuration = max(maxDuration, it.endTime) }
        repo.state.pipConfigModels.map { maxDuration = max(maxDuration, it.endTime) }
        var totalDuration = 0L
        for (file in getFileConfigs()) {
            totalDuration += file.durationMs()
        }
        // The value is also written into the repository state, so a snapshot recorded afterwards
        // carries it.
        totalDurationState.value = max(max(maxDuration, totalDuration), 1L)
        repo.state.projectDuration = totalDurationState.value
        // Cancels the previous duration push. The isActive check skips the engine call if this job
        // is cancelled before it starts running.
        totalDurationJob?.cancel()
        totalDurationJob = totalDurationScope.launch {
            if (isActive) {
                editorNotifier.setProjectDuration(totalDurationState.value)
            }
        }
        // Holds the summed clip length, which is 10000 in the example above rather than 12000.
        currentPositionState.value = totalDuration
        // The playhead is pulled back when the project has become shorter, and the timeline is
        // told to redraw.
        if (playheadPosition.value > totalDurationState.value) {
            playheadPosition.value = totalDurationState.value
            publishInvalidateTimeline()
        }
        publishAddAudioFeatureList()
    }

    /**
     * Returns skewAngle and skewScale from the selected clip's crop feature, or (0, 1) when the
     * clip has none. resetAllEdits passes these on as crop scale values.
     */
    fun getCropLimits(): Pair<Float, Float> {
        val cropItem = fileModelRepository.state.transformModels.firstOrNull {
            it.uuid == selectedFileState.value.fileId() && it.featureTimelineType == FeatureTimelineType.Crop
        }
        if (cropItem != null) {
            val cropModel = cropItem as CropProcessModel
            return Pair(cropModel.skewAngle, cropModel.skewScale)
        }
        return Pair(0f, 1f)
    }

    /**
     * Returns the repository's live list, not a copy. Callers that add or remove entries change
     * the project directly, as replaceSelectedFile does.
     */
    fun getFileConfigs(): ArrayList<FileConfigModel> =
        fileModelRepository.state.fileConfigModels

    fun getTimelineState(): TimeData =
        TimeData(playheadPosition.value, currentPositionState.value, totalDurationState.value)

    /**
     * Gives the named clip its own copy of the transition, then clamps the transition lengths and
     * rearranges the clips. The apply and the publish run even when the id matches no clip.
     */
    override fun updateText(fileUUID: String, transitionModel: TransitionProcessModel) {
        val repo = fileModelRepository
        val fileConfigList = repo.state.fileConfigModels
        val fileConfig = fileConfigList.firstOrNull { it.fileId() == fileUUID }
        if (fileConfig != null) {
            fileConfig.transitionProcessModel = transitionModel.copy()
            repo.state.updateFileConfigModels(fileConfigList)
            repo.clampTransitionDurations()
            repo.arrangeFiles()
        }
        applyChangesToNative {}
        publishFileConfigList()
    }

    /**
     * Reports whether playback is running. isPlaying reports isPlaybackEnabledState instead.
     */
    fun isPlaying2(): Boolean = isPlayingState.value

    /**
     * Pauses, records which layer the next pick is for and sets isVideoOverlayVisible.
     */
    override fun setLayerType(videoLayerType: VideoLayerType) {
        pause()
        this.videoLayerType = videoLayerType
        isVideoOverlayVisible.value = true
    }

    /** The videos picked for the layer that asked for them: overlays (picture in picture), the main clips or the selected clip's place. */
    fun addVideoOverlay(media: List<TitledItem>) {
        val overlay = videoLayerType == VideoLayerType.OVERLAY
        val feature = if (overlay) FeaturesFieldValuesFB.FEATURE_OVERLAY else FeaturesFieldValuesFB.FEATURE_ADD_VIDEO
        AnalyticsLogger.logEvent(FirebaseEvents.FEATURE_USAGE_EVENT.title, FirebaseCustomDefinition.IMPRESSION.title, feature.featureTitle, true)
        // The work runs on IO. REPLACE uses only the first picked item and expects it to be a
        // VideoFileModel; OVERLAY and other layer types hand over the whole list.
        viewModelScope.launch(Dispatchers.IO) {
            if (overlay) onPickedNewVideoFileConfigs(media, this@EditorViewModel)
            else if (videoLayerType == VideoLayerType.REPLACE) replaceSelectedFile(media.first() as file.models.VideoFileModel)
            else pickedVideoConfigsContinuation(this@EditorViewModel, media)
        }
    }

    /**
     * The picked video, built from its file's metadata as a pick is, takes the selected clip's
     * place and its features; the clips are laid end to end again and the new one is selected.
     */
    private suspend fun replaceSelectedFile(video: file.models.VideoFileModel) {
        // The whole replacement runs on Main as a single block.
        withContext(Dispatchers.Main) {
            val selected = getSelectedElement()
            // Finds the position the selected clip holds before the new video is built.
            val index = getFileConfigs().indexOfFirst { it.fileId() == selected.fileId() }
            addVideoFileConfig(video, this@EditorViewModel, index)
            // After addVideoFileConfig has run, the entry at the selected clip's old position is
            // taken out and used as the replacement. CurrentItemReplacer is then applied to every
            // remaining entry.
            val replacement = getFileConfigs().removeAt(index)
            getFileConfigs().replaceAll(CurrentItemReplacer(this@EditorViewModel, replacement))
            // References are moved to the new id before the old clip's features are removed.
            // addElements then resets the files, applies them and publishes them, and
            // prepareExport records an undo step.
            fileModelRepository.replaceFileId(selected.fileId(), replacement.fileId())
            fileModelRepository.removeFileFeatures(selected.fileId())
            addElements(getFileConfigs())
            selectCurrentElement(replacement)
            prepareExport()
        }
    }

    /**
     * The video picked for audio extraction: its sound is written to the app's audio folder
     * through the host's file event (as the audio panel extracts), the progress dialog follows it.
     */
    fun extractAudioFrom(media: List<TitledItem>) {
        // An empty pick or an item that is not a video returns quietly.
        val video = media.firstOrNull() as? file.models.VideoFileModel ?: return
        val fileUri = video.fileUri!!
        val outputPath = FileManager.joinPath(FileManager.getOrCreateFolder("InternalAudioDirectory/"),
            fileUri.filter { it != '/' && it != ':' } + ".mp3")
        // The host receives the source video path, the output path and the listener. onSearch is
        // treated as failure, while cancel and clear only close the progress dialog.
        showMessageDialog(FileManager.getVideoPath(editorInterface.getContext(), fileUri), outputPath, object : ViewListener {
            override fun onStart() = toggleDialog(EditorViewDialogType.AUDIO_EXTRACTION_ON_PROGRESS, true)
            override fun onSearch() {
                toggleDialog(EditorViewDialogType.AUDIO_EXTRACTION_ON_PROGRESS, false)
                toggleDialog(EditorViewDialogType.AUDIO_EXTRACTION_FAILED, true)
            }
            override fun onCancel() = toggleDialog(EditorViewDialogType.AUDIO_EXTRACTION_ON_PROGRESS, false)
            override fun onClear() = toggleDialog(EditorViewDialogType.AUDIO_EXTRACTION_ON_PROGRESS, false)
            override fun onProgress(value: Float) {}
        })
    }

    // Export asks for the export premium item first (tryingToExportContinuation)
    fun startExport() {
        viewModelScope.launch { app.editor.viewmodel.tryingToExportContinuation(this@EditorViewModel) }
    }

    fun onButtonClicked(buttonItem: ButtonItem) {
        // The action is built before the busy check, but it only runs once the check has passed.
        val buttonClickAction = EditorActionListener(buttonItem, this)
        // ignore clicks while an earlier click is still being handled
        synchronized(SyncState.lock) {
            if (SyncState.busy) return
            SyncState.busy = true
        }
        buttonClickAction()
        // The busy flag is cleared on the main looper 250 ms after the action returns, so any
        // click within that window is dropped.
        Handler(Looper.getMainLooper()).postDelayed({ SyncState.busy = false }, 250L)
    }

    override fun setEnabled(enabled: Boolean) {
        // Controls whether the main bar is shown.
        isMainBarVisibleState.value = enabled
    }

    /**
     * Sets the files in the repository, applies them and publishes the clip list.
     */
    override fun addElements(list: ArrayList<FileConfigModel>) {
        fileModelRepository.setFiles(list)
        applyChangesToNative {}
        publishFileConfigList()
    }

    /**
     * Runs only for the ALL, INTERMEDIATE_EDIT and RATIO panels. It emits a one-item list whose
     * row spans 0 to the project length, titled Add audio when there is no audio and Sound
     * Collection otherwise.
     */
    fun publishAddAudioFeatureList() {
        val scopeJob = SupervisorJob()
        CoroutineScope(Dispatchers.Main + scopeJob).launch {
            try {
                val selectedType = editorFeatureViewTypeState.value
                if (selectedType == EditorFeatureViewType.INTERMEDIATE_EDIT ||
                    selectedType == EditorFeatureViewType.ALL ||
                    selectedType == EditorFeatureViewType.RATIO
                ) {
                    val isEmpty = fileModelRepository.state.audioModelList.isEmpty()
                    val featureType =
                        if (isEmpty) FeatureTimelineType.AddAudio
                        else FeatureTimelineType.SoundCollection
                    val title = if (isEmpty) "Add audio" else "Sound Collection"
                    val model = AddAudioTimelineModel(data = title, featureTimelineType = featureType)
                    model.startTime = 0L
                    model.endTime = totalDurationState.value
                    val list = ArrayList<TimelineItem>()
                    list.add(model)
                    MediaFlows.emitStickers(list)
                }
            } finally {
                scopeJob.cancel()
            }
        }
    }

    /**
     * Toggles the expanded view. Expanding shows the canvas at (1, 1), and collapsing restores
     * minScale over the screen width.
     */
    override fun clearSelection() {
        isExpandedState.value = !isExpandedState.value
        if (isExpandedState.value) {
            canvasScaleState.value = Pair(1f, 1f)
            return
        }
        canvasScaleState.value = Pair(1f, minScale / ScreenUtils.screenSize.width)
    }

    /**
     * Replaces the volume list and recomputes the muted flag before applying. The overlays are
     * republished once the apply completes.
     */
    override fun updateTracks(list: ArrayList<TimelineItem>) {
        fileModelRepository.state.updateVolumeList(list)
        updateVolumeState()
        applyChangesToNative { publishOverlayList() }
    }

    fun publishFileConfigList() {
        val scopeJob = SupervisorJob()
        CoroutineScope(Dispatchers.Main + scopeJob).launch {
            try {
                // Each emit carries a new ArrayList holding the same clip models, so collectors
                // get a new list instance every time.
                MediaFlows.mediaFlow.emit(getFileConfigs().toCollection(ArrayList()))
            } finally {
                scopeJob.cancel()
            }
        }
    }

    /**
     * Gives every clip its own copy of the same transition, then clamps the transition lengths and
     * rearranges the clips. last() throws on an empty clip list.
     */
    override fun showDialog(transitionModel: TransitionProcessModel) {
        val repo = fileModelRepository
        val fileConfigList = repo.state.fileConfigModels
        for (file in fileConfigList) {
            file.transitionProcessModel = transitionModel.copy()
        }
        // the last file has no following file to transition into
        fileConfigList.last().transitionProcessModel = TransitionProcessModel()
        repo.state.updateFileConfigModels(fileConfigList)
        repo.clampTransitionDurations()
        repo.arrangeFiles()
        applyChangesToNative {}
        publishFileConfigList()
    }

    /**
     * Sets audioExtracted on the volume feature of the clip under the playhead. stopPlayback
     * clears the same flag and hasChanges reads it. The scope ids are compared with the id that
     * findFile resolves.
     */
    override fun close() {
        val fileId = getCurrentFileId()
        val repo = fileModelRepository
        // The check is skipped when the current id equals the empty scope's file id.
        if (fileId != AppSettings.emptyState.scopeModel.fileId) {
            val volumeList = repo.state.volumeList
            val match = volumeList.firstOrNull {
                it.featureTimelineType == FeatureTimelineType.Volume &&
                    it.scopeModel.fileId == repo.findFile(fileId)?.fileId()
            }
            val volumeModel = match as? VolumeProcessModel
            if (volumeModel != null) {
                volumeModel.audioExtracted = true
                repo.state.updateVolumeList(volumeList)
            }
        }
        applyChangesToNative { publishOverlayList() }
    }

    override fun getProjectInfo(): PremiumActivityBridge = editorInterface

    /**
     * Resets the selected clip's drag, scale, rotation, flip and crop, and sizes the canvas to
     * that clip. It then clears all effects, transitions and overlays across the whole project.
     * With no selected clip, only the project-wide part runs.
     */
    fun resetAllEdits() {
        val selectedFileId = selectedFileState.value.fileId()
        val fileConfig = getFileConfigs().firstOrNull { it.fileId() == selectedFileId }
        val repo = fileModelRepository
        if (fileConfig != null) {
            repo.resizeCanvas(fileConfig.fileWidth, fileConfig.fileHeight)
            // The fitted size is read after the canvas resize, so the reset crop covers the clip
            // at the new canvas size.
            val size = repo.getFittedSize(selectedFileId)
            repo.updateDrag(selectedFileId, 0f, 0f, false)
            repo.updateScale(selectedFileId, 1f, false)
            repo.updateRotate(selectedFileId, 0f, false)
            repo.updateFlip(selectedFileId, FlipTypes.NONE)
            val width = size.first.toFloat()
            val height = size.second.toFloat()
            // The current crop's values are read before updateCrop replaces them.
            val cropScaleX = getCropLimits().first
            val cropScaleY = getCropLimits().second
            val ratioModel = MediaUtils.primarySlider.copy()
            fileModelRepository.updateCrop(
                selectedFileId, 0f, 0f, width, height, cropScaleX, cropScaleY, ratioModel
            )
        }
        repo.state.updateEffectsModelsList(ArrayList())
        val fileConfigs = repo.state.fileConfigModels
        for (file in fileConfigs) {
            file.transitionProcessModel = TransitionProcessModel()
        }
        repo.state.updateFileConfigModels(fileConfigs)
        repo.state.updateOverlayModels(ArrayList())
        publishOverlayList()
        updateCanvasScale()
        applyChangesToNative {}
    }

    override fun restore() {
        // Only republishes the overlays for the current playhead.
        publishOverlayList()
    }

    /**
     * Sets the panel, then shows the feature bar for six panel types and hides it for all others.
     */
    override fun openFeature(editorFeatureViewType: EditorFeatureViewType) {
        editorFeatureViewTypeState.value = editorFeatureViewType
        when (editorFeatureViewTypeState.value) {
            EditorFeatureViewType.ALL,
            EditorFeatureViewType.INTERMEDIATE_EDIT,
            EditorFeatureViewType.FILTER,
            EditorFeatureViewType.INTERMEDIATE_BACKGROUND,
            EditorFeatureViewType.AUDIO,
            EditorFeatureViewType.TRANSFORM -> setVisible(true)

            else -> setVisible(false)
        }
    }

    override fun setProcessing(playing: Boolean) {
        // Sets isPlaybackEnabledState, which isPlaying reports.
        isPlaybackEnabledState.value = playing
    }

    /**
     * Does a full seek: the engine seek without the flag, a pause, the playhead, the overlays for
     * the new time and a timeline redraw. seekToPosition and pause do nothing while playback is
     * locked, but the playhead still moves.
     */
    override fun setPosition(timeMs: Long) {
        seekToPosition(timeMs, false)
        pause()
        playheadPosition.value = timeMs
        publishOverlayList()
        publishInvalidateTimeline()
    }

    /**
     * Applies the same cut as trimTimeline, but to the filter and adjustment list, which is then
     * passed to setLayers.
     */
    override fun onStart() {
        val items = fileModelRepository.state.filterAdjustList
        val removedIds = ArrayList<String>()
        for (item in items) {
            item.endTime = min(item.endTime, getCurrentTime())
            if (item.startTime > item.endTime) {
                removedIds.add(item.uuid)
            }
        }
        for (id in removedIds) {
            items.removeAll { it.uuid == id }
        }
        setLayers(items)
    }

    /**
     * Refreshes every view that depends on the repository state: the undo and redo flags, the
     * canvas scale, both published lists, the durations and the muted flag.
     */
    fun resetEditorState() {
        updateUndoRedoState()
        updateCanvasScale()
        publishFileConfigList()
        publishOverlayList()
        seekTo(0L)
        updateVolumeState()
    }

    /**
     * Dragging is applied only while a direct-edit panel is open, and it targets the clip under
     * the playhead.
     */
    override fun moveCursor(x: Float, y: Float, fastForward: Boolean) {
        if (isIntermediateFeatureShown()) {
            fileModelRepository.updateDrag(getCurrentFileId(), x, y, fastForward)
            applyChangesToNative {}
        }
    }

    /**
     * Splits the selected clip at the playhead. The first part ends one unit before the split and
     * loses its transition. The second part is a copy that starts at the split, with its seek
     * positions moved on by the first part's new durationMs.
     */
    override fun showLoading() {
        val featureName = FeaturesFieldValuesFB.FEATURE_SPLIT_VIDEO
        AnalyticsLogger.logEvent2(
            FirebaseEvents.FEATURE_USAGE_EVENT.title,
            FirebaseCustomDefinition.IMPRESSION.title,
            featureName.featureTitle,
            true
        )
        val fileId = selectedFileState.value.fileId()
        val splitTime = playheadPosition.value
        val repo = fileModelRepository
        val fileConfig = repo.state.fileConfigModels.firstOrNull { it.fileId() == fileId }
        val newPart: FileConfigModel?
        // both parts must be at least 100000 time units long
        if (fileConfig != null &&
            splitTime - fileConfig.startTime >= 100000L &&
            fileConfig.endTime - splitTime >= 100000L
        ) {
            // The copy is taken before the first part is shortened, so it keeps the original end
            // time.
            val clone = fileConfig.copy()
            val linkedId = clone.linkedId
            if (linkedId != null) {
                val newLinkedId = UUID.randomUUID().toString()
                repo.replaceFileId(linkedId, newLinkedId)
                clone.linkedId = newLinkedId
            }
            clone.uuid = UUID.randomUUID().toString()
            val fileConfigList = repo.state.fileConfigModels
            val index = fileConfigList.indexOfFirst { it.fileId() == fileConfig.fileId() }
            fileConfigList[index].endTime = splitTime - 1L
            fileConfigList[index].transitionProcessModel = TransitionProcessModel()
            clone.startTime = splitTime
            // For example, if durationMs is end minus start, a clip at 0–500000 split at 200000
            // becomes 0–199999, and the copy's fileSeekTime rises by 199999.
            clone.fileSeekTime = fileConfigList[index].durationMs() + clone.fileSeekTime
            clone.seekTime = clone.fileSeekTime
            fileConfigList.add(index + 1, clone)
            repo.state.updateFileConfigModels(fileConfigList)
            repo.clampTransitionDurations()
            repo.arrangeFiles()
            repo.replaceFileId(fileId, clone.fileId())
            newPart = clone
        } else {
            newPart = null
        }
        // On a successful split, the selection moves to the second part, then the project is
        // applied, published and given an undo step.
        if (newPart != null) {
            val selected = repo.state.fileConfigModels.firstOrNull { it.fileId() == newPart.fileId() }
            if (selected != null) {
                selectCurrentElement(selected)
            }
            applyChangesToNative {}
            publishFileConfigList()
            prepareExport()
        }
    }

    /**
     * Sends the overlays whose inclusive range holds the playhead. The watermark is added only
     * when it should be shown, is enabled and auto-sync is on. Each active overlay is cast to
     * OverlayItem.
     */
    fun publishOverlayList() {
        val position = playheadPosition.value
        val repo = fileModelRepository
        val activeItems = repo.state.overlayModels.filter {
            it.startTime <= position && position <= it.endTime
        }
        val overlays = activeItems.map { it as OverlayItem }
        val overlayFrame = OverlayConfigModel(position, ArrayList(overlays))
        val watermark = draftController.watermarkDraftModel
        val watermarkState =
            if (watermark.shouldShowWatermark && watermark.enabled && isAutoSyncEnabled) {
                val state = repo.state
                val canvasWidth = state.canvasWidth
                val canvasHeight = state.canvasHeight
                val duration = state.projectDuration
                // Canvas width over player-view width; for example, a 1080 canvas in a 540 view
                // gives 2. computePosition uses it to place the watermark, and the watermark then
                // spans the whole project.
                val ratio = canvasWidth.toFloat() / state.playerViewWidth
                val renderState = watermark.overlayModel
                renderState.offset.value = watermark.computePosition(ratio, canvasWidth, canvasHeight)
                renderState.setRange(0L, duration, false)
                renderState
            } else {
                null
            }
        publishOverlays(overlayFrame, watermarkState)
    }

    /**
     * Returns the repository's fitted size for the selected clip.
     */
    override fun getResolution(): Pair<Int, Int> {
        val fileId = selectedFileState.value.fileId()
        return fileModelRepository.getFittedSize(fileId)
    }

    /**
     * Drops all undo and redo history, marks the repository dirty, and clears the native temp data
     * and the session overlays. It sets isFirstLaunch so the next setCanvasSize records a fresh
     * baseline.
     */
    override fun clearAll() {
        val repo = fileModelRepository
        repo.snapshots.clear()
        repo.redoSnapshots.clear()
        repo.dirty = true
        DraftJniHolder.jniWrapper.removeTempData()
        isFirstLaunch = true
        openFeature(EditorFeatureViewType.ALL)
        AppSettings.sessionState?.overlays?.clear()
    }

    /**
     * Resets the selected clip's crop to its full fitted size at the origin. It keeps the given
     * model's skew values and applies the chosen ratio icon.
     */
    override fun bindItem(cropModel: CropProcessModel, selectedRatioModel: RatioIconModel) {
        val fileId = selectedFileState.value.fileId()
        val size = fileModelRepository.getFittedSize(fileId)
        fileModelRepository.updateCrop(
            selectedFileState.value.fileId(),
            0f,
            0f,
            size.first.toFloat(),
            size.second.toFloat(),
            cropModel.skewAngle,
            cropModel.skewScale,
            selectedRatioModel
        )
        applyChangesToNative {}
    }

    /**
     * Receives the player view's size and resizes the canvas to the current ratio. It updates the
     * scale states and the session factor, applies the project, and records a baseline snapshot
     * the first time only.
     */
    override fun setCanvasSize(width: Int, height: Int) {
        val repo = fileModelRepository
        val state = repo.state
        state.playerViewWidth = width
        state.playerViewHeight = height
        state.addOperation(ConfigOperations.ScreenDimensions)
        // At least one clip is expected; first() throws on an empty list. The first clip's fitted
        // size is taken before the resize so it can be compared afterwards.
        val fileId = getFileConfigs().first().fileId()
        val originalSize = repo.getFittedSize(fileId)
        val hasRatio = selectedRatioState.value.second
        val ratioModel = repo.state.canvasRatioModel
        repo.resizeCanvas(ratioModel.ratioW.toInt(), ratioModel.ratioH.toInt())
        val currentState = repo.state
        canvasWidthRatioState.value = currentState.canvasWidth.toFloat() / currentState.playerViewWidth
        updateCanvasScale()
        // The session's dimension factor is set and the overlays are published on the main thread.
        MainScope().launch {
            AppSettings.sessionState?.setDimensionFactor(canvasWidthRatioState.value)
            publishOverlayList()
        }
        applyChangesToNative {}
        if (isFirstLaunch) {
            repo.recordChange()
            isFirstLaunch = false
        }
        // With a ratio chosen, the crop frame is scaled by how much the fitted size changed. For
        // example, 1000 by 500 before and 500 by 250 after give factors of 0.5, which halve the
        // frame's size and offsets.
        if (hasRatio) {
            val currentSize = repo.getFittedSize(fileId)
            val factorWidth = currentSize.first.toFloat() / originalSize.first
            val factorHeight = currentSize.second.toFloat() / originalSize.second
            val cropModel = selectedRatioState.value.first
            cropModel.cropFrameWidth.value = cropModel.cropFrameWidth.value * factorWidth
            cropModel.cropFrameHeight.value = cropModel.cropFrameHeight.value * factorHeight
            cropModel.cropFrameCoordinateLeft.value = cropModel.cropFrameCoordinateLeft.value * factorWidth
            cropModel.cropFrameCoordinateTop.value = cropModel.cropFrameCoordinateTop.value * factorHeight
        }
    }

    // Before the export screen opens: playback stops and the pending engine apply is waited for.
    fun finishPrepareExport() {
        pause()
    }

    /**
     * Suspends until the latest apply job finishes or is cancelled, and returns at once when there
     * is none.
     */
    suspend fun awaitPendingWork() {
        applyChangesJob?.join()
    }

    /**
     * Writes the current config and the draft card to native storage. The thumbnail is the first
     * clip's URI, the duration is formatted, and the date and time come from the native wrapper.
     * Both are encoded as JSON, the config from a copy, and at least one clip is expected.
     */
    fun saveProject() {
        val repo = fileModelRepository
        val config = repo.listener.current()
        repo.configFile.thumbUri = config.fileConfigModels[0].fileUri()
        repo.configFile.projectDuration = MediaUtils.formatDuration(config.projectDuration)
        val jniWrapper = DraftJniHolder.jniWrapper
        repo.configFile.date = jniWrapper.getDate()
        repo.configFile.time = jniWrapper.getTime()
        val configJson = JsonFactory.createJson().encodeToString(VisualConfigModel.serializer(), config.copy())
        val draftJson = JsonFactory.createJson().encodeToString(DraftCardModel.serializer(), repo.configFile)
        val draftCard = repo.configFile
        jniWrapper.saveConfigState(draftCard.projectId, draftCard.projectTitle, draftJson, configJson)
    }

    /**
     * Deletes the selected clip unless it is the only one. It then clears the selection,
     * recomputes the durations, trims effects and filters to the new length and records an undo
     * step. For example, deleting the second of two clips lasting 4000 and 6000 cuts every effect
     * and filter at 4000.
     */
    override fun init() {
        val repo = fileModelRepository
        if (repo.state.fileConfigModels.size == 1) return
        val featureName = FeaturesFieldValuesFB.FEATURE_DELETE_VIDEO
        AnalyticsLogger.logEvent2(
            FirebaseEvents.FEATURE_USAGE_EVENT.title,
            FirebaseCustomDefinition.IMPRESSION.title,
            featureName.featureTitle,
            true
        )
        val selectedId = selectedFileState.value.fileId()
        val fileList = repo.state.fileConfigModels
        val selectedFile = fileList.firstOrNull { it.fileId() == selectedId }
        if (selectedFile != null) {
            // After removal, the transition lengths are clamped, the clips are rearranged and the
            // deleted clip's features are dropped.
            fileList.removeIf { it.fileId() == selectedFile.fileId() }
            repo.state.updateFileConfigModels(fileList)
            repo.clampTransitionDurations()
            repo.arrangeFiles()
            repo.removeFileFeatures(selectedFile.fileId())
        }
        applyChangesToNative {}
        selectCurrentElement(AppSettings.emptyData)
        openFeature(EditorFeatureViewType.ALL)
        publishFileConfigList()
        seekTo(0L)
        recalculateFilesDuration()
        trimTimeline()
        onStart()
        prepareExport()
    }

    /**
     * Stores and publishes the overlays, then measures each item that is not a sticker, casting
     * each of them to TextDraftModel. Without a session, the size falls back to (1, 1).
     */
    override fun setClips(list: ArrayList<TimelineItem>) {
        fileModelRepository.state.updateOverlayModels(list)
        publishOverlayList()
        for (item in list) {
            if (item.featureTimelineType != FeatureTimelineType.Sticker) {
                val textModel = item as TextDraftModel
                val session = AppSettings.sessionState
                var dimensions: Dimensions? = null
                if (session != null) {
                    val typefaces = session.fontTypefaces
                    val typefaceEntry = typefaces.firstOrNull { it.first == textModel.uuid }
                    // The session caches one typeface per uuid. An entry is reloaded, replacing
                    // any old one, when it is missing or when the model flags a font update.
                    val resolvedEntry =
                        if (typefaceEntry == null || textModel.textUIModel.fontModelUpdate) {
                            typefaceEntry?.let { typefaces.remove(it) }
                            typefaces.add(Pair(textModel.uuid, OverlayController.loadTypeface(textModel)))
                            typefaces.last()
                        } else {
                            typefaceEntry
                        }
                    val textRenderer = CurvedTextRenderer(textModel, resolvedEntry.second)
                    textRenderer.updateLayout()
                    // packedSize holds the width in the high and the height in the low 32 bits
                    val measuredHeight = Float.fromBits((textRenderer.contentDimensions and 0xffffffffL).toInt())
                    // Measured height is the label height, plus twice paddingY, plus the laid-out
                    // height. Width is built the same way using paddingX.
                    val textHeight = textModel.textUIModel.labelUIModel.height.value +
                        (textRenderer.paddingY * 2f + measuredHeight)
                    val measuredWidth = Float.fromBits((textRenderer.contentDimensions shr 32).toInt())
                    val textWidth = textModel.textUIModel.labelUIModel.width.value +
                        (textRenderer.paddingX * 2f + measuredWidth)
                    val measured = Dimensions()
                    measured.width = textWidth.toInt()
                    measured.height = textHeight.toInt()
                    val density = Resources.getSystem().displayMetrics.density
                    val density1 = Resources.getSystem().displayMetrics.density
                    dimensions = measured
                }
                val width = if (dimensions != null) dimensions.width else 1
                val height = if (dimensions != null) dimensions.height else 1
                textModel.size.value = Pair(width, height)
            }
        }
    }

    /**
     * Sets zoomScaleState to the canvas size over the player-view size on each axis.
     */
    fun updateCanvasScale() {
        val repo = fileModelRepository
        val widthState = repo.state
        val heightState = repo.state
        zoomScaleState.value = Pair(
            widthState.canvasWidth.toFloat() / widthState.playerViewWidth,
            heightState.canvasHeight.toFloat() / heightState.playerViewHeight
        )
    }

    /**
     * Puts an edited clip in place of the one with the same id, selects it and resets the files
     * before recording an undo step.
     */
    override fun removeElement(targetFile: FileConfigModel) {
        val repo = fileModelRepository
        val fileList = repo.state.fileConfigModels
        fileList.replaceAll {
            if (it.fileId() == targetFile.fileId()) targetFile else it
        }
        // References move from the clip's linkedId for a normal clip, or from its own uuid for a
        // reversed one, to its current id.
        val previousFileId = if (!targetFile.isVideoReversed) targetFile.linkedId else targetFile.uuid
        if (previousFileId != null) {
            repo.replaceFileId(previousFileId, targetFile.fileId())
        }
        selectedFileState.value = targetFile
        repo.setFiles(fileList)
        prepareExport()
        applyChangesToNative {}
    }

    /**
     * Returns the playhead position, not a length.
     */
    override fun getDuration(): Long = playheadPosition.value

    /**
     * True when a clip is selected.
     */
    override fun isReady(): Boolean =
        selectedFileState.value.fileId() != AppSettings.emptyData.fileId()

    /**
     * Sets the canvas ratio and records the original ratio from the first clip's size. It then
     * resizes the canvas to the new ratio and refreshes the scale states, the session factor and
     * the overlays before applying. ScreenDimensions is added both before and after the original
     * ratio is set.
     */
    override fun applyOption(ratioModel: RatioIconModel) {
        val repo = fileModelRepository
        val state = repo.state
        state.canvasRatioModel = ratioModel.copy()
        val operation = ConfigOperations.ScreenDimensions
        state.addOperation(operation)
        val updatedState = repo.state
        val fileConfigs = updatedState.fileConfigModels
        val originalWidth = fileConfigs[0].fileWidth.toFloat()
        val originalHeight = fileConfigs[0].fileHeight.toFloat()
        val originalRatio = updatedState.originalRatioIconModel
        originalRatio.ratioW = originalWidth
        originalRatio.ratioH = originalHeight
        updatedState.addOperation(operation)
        val newRatio = repo.state.canvasRatioModel
        repo.resizeCanvas(newRatio.ratioW.toInt(), newRatio.ratioH.toInt())
        updateCanvasScale()
        val currentState = repo.state
        canvasWidthRatioState.value = currentState.canvasWidth.toFloat() / currentState.playerViewWidth
        MainScope().launch {
            AppSettings.sessionState?.setDimensionFactor(canvasWidthRatioState.value)
            publishOverlayList()
        }
        applyChangesToNative {}
    }

    // The ratio picker closes through here: a kept ratio is saved as an undo step, then the
    // feature list shows again.
    fun setRatio(isKept: Boolean) {
        if (isKept) save()
        openFeature(EditorFeatureViewType.ALL)
    }

    /**
     * Zooms by delta pixels within zoomLimits. For example, minScale 600 with a delta of 100 and
     * limits (300, 900) gives 700, which is 0.648 of a 1080-wide screen.
     */
    override fun setScale(delta: Float) {
        minScale = (delta + minScale).coerceIn(zoomLimits.first, zoomLimits.second)
        canvasScaleState.value = Pair(1f, minScale / ScreenUtils.screenSize.width)
    }

    override fun setVisible(visible: Boolean) {
        isFeatureVisibleState.value = visible
    }

    override fun addTracks(list: ArrayList<TimelineItem>) {
        // Replaces the background list and applies it.
        fileModelRepository.state.updateBackgroundModels(list)
        applyChangesToNative {}
    }

    fun finishEditing() {
        // Calls the host's done callback if one was given.
        onDoneCallback?.invoke()
    }

    /**
     * Reaches the same sum as seekTo, but writes the state once per clip on the way.
     */
    fun recalculateFilesDuration() {
        currentPositionState.value = 0L
        for (file in getFileConfigs()) {
            currentPositionState.value = currentPositionState.value + file.durationMs()
        }
    }

    /**
     * Ignored while playback is locked. The UI flag is cleared at once, and the engine pause on
     * the playback scope clears it again from its callback.
     */
    override fun pause() {
        if (isPlaybackLockedState.value) return
        isPlayingState.value = false
        playbackCoroutineScope.launch {
            pausePlayback { isPlayingState.value = false }
        }
    }

    override fun setLocked(locked: Boolean) {
        isPlaybackLockedState.value = locked
    }

    /**
     * After playback has reached the end, playing starts again from 0. That restart seek is
     * skipped while playback is locked, because seekToPosition checks the lock.
     */
    override fun play() {
        if (isPlaybackEnded) {
            seekToPosition(0L, false)
        }
        isPlaybackEnded = false
        isPlayingState.value = true
        playbackCoroutineScope.launch {
            startPlayback { isPlaybackEnded = true }
        }
    }

    /**
     * Returns the player view's width.
     */
    override fun getIndex(): Int = fileModelRepository.state.playerViewWidth

    override fun updateElement(
        fileConfig: FileConfigModel,
        duration: String,
        callback: ViewListener
    ) {
        // Hands the clip, the duration text and the listener to the host's file-selected callback,
        // if one was given.
        onFileSelectedCallback?.invoke(fileConfig, duration, callback)
    }

    /**
     * A snapshot is restored only when one exists, but the refresh always runs. resetEditorState
     * already seeks to 0 and publishes the overlays, so both of those happen twice.
     */
    override fun undo() {
        val repo = fileModelRepository
        if (repo.snapshots.isNotEmpty()) {
            repo.undo()
            applyChangesToNative {}
        }
        resetEditorState()
        seekTo(0L)
        publishOverlayList()
    }

    override fun setPlaying(enabled: Boolean) {
        // Controls whether publishOverlayList includes the watermark.
        isAutoSyncEnabled = enabled
    }

    /**
     * Returns the player view's height.
     */
    override fun getCount(): Int = fileModelRepository.state.playerViewHeight

    /**
     * Scaling is applied only while a direct-edit panel is open, and it targets the clip under the
     * playhead.
     */
    override fun setClipScale(scale: Float, relative: Boolean) {
        if (isIntermediateFeatureShown()) {
            fileModelRepository.updateScale(getCurrentFileId(), scale, relative)
            applyChangesToNative {}
        }
    }

    override fun save() {
        // seekTo writes the project duration into the state before recordChange takes the
        // snapshot.
        seekTo(0L)
        fileModelRepository.recordChange()
        updateUndoRedoState()
    }

    override fun isPlaying(): Boolean = isPlaybackEnabledState.value

    /**
     * Only the two audio-extraction dialogs are handled here.
     */
    override fun toggleDialog(type: EditorViewDialogType, visible: Boolean) {
        when (type) {
            EditorViewDialogType.AUDIO_EXTRACTION_FAILED -> {
                isAudioExtractionFailed.value = visible
            }

            EditorViewDialogType.AUDIO_EXTRACTION_ON_PROGRESS -> {
                isAudioExtractionInProgress.value = visible
            }
        }
    }

    /**
     * Clears the audioExtracted flag that close sets, matching the feature the same way, then
     * applies and republishes the overlays.
     */
    override fun stopPlayback() {
        val fileId = getCurrentFileId()
        val repo = fileModelRepository
        if (fileId != AppSettings.emptyState.scopeModel.fileId) {
            val volumeList = repo.state.volumeList
            val match = volumeList.firstOrNull {
                it.featureTimelineType == FeatureTimelineType.Volume &&
                    it.scopeModel.fileId == repo.findFile(fileId)?.fileId()
            }
            val volumeModel = match as? VolumeProcessModel
            if (volumeModel != null) {
                volumeModel.audioExtracted = false
                repo.state.updateVolumeList(volumeList)
            }
        }
        applyChangesToNative { publishOverlayList() }
    }

    /**
     * Returns the audioExtracted flag of the volume feature for the clip under the playhead, or
     * false when there is none. Unlike close, it compares the ids directly, without findFile.
     */
    override fun hasChanges(): Boolean {
        val fileAtPlayhead = getCurrentFileAtPlayhead()
        val match = fileModelRepository.state.volumeList.firstOrNull {
            it.featureTimelineType == FeatureTimelineType.Volume && it.scopeModel.fileId == fileAtPlayhead.fileId()
        }
        val volumeModel = match as? VolumeProcessModel ?: return false
        return volumeModel.audioExtracted
    }

    override fun isLoaded(): Boolean = isPlaybackEnded

    override fun bindSecondaryItem(cropModel: CropProcessModel, selectedRatioIconModel: RatioIconModel) {
        // The last snapshot is undone before the crop frame from the given model is applied.
        fileModelRepository.undo()
        val selectedFileId = selectedFileState.value.fileId()
        val left = cropModel.cropFrameCoordinateLeft.value
        val top = cropModel.cropFrameCoordinateTop.value
        val width = cropModel.cropFrameWidth.value
        val height = cropModel.cropFrameHeight.value
        val cropScaleX = cropModel.skewAngle
        val cropScaleY = cropModel.skewScale
        fileModelRepository.updateCrop(
            selectedFileId, left, top, width, height, cropScaleX, cropScaleY, selectedRatioIconModel
        )
        applyChangesToNative { publishOverlayList() }
    }

    override fun setMuted(visible: Boolean) {
        // Despite its name, this sets whether the player controls are shown.
        isPlayerControlsVisibleState.value = visible
    }

    override fun showMessageDialog(title: String, message: String, listener: ViewListener) {
        // Hands the title, the message and the listener to the host's file-event callback, if one
        // was given.
        onFileEventCallback?.invoke(title, message, listener)
    }

    /**
     * Returns the clip under the playhead, or emptyData.
     */
    override fun getCurrentElement(): FileConfigModel =
        fileModelRepository.state.fileConfigModels.firstOrNull {
            it.fileId() == getCurrentFileId()
        } ?: AppSettings.emptyData

    override fun selectCurrentElement(fileConfigModel: FileConfigModel) {
        // Does nothing when the same model is already selected.
        if (selectedFileState.value != fileConfigModel) {
            selectedFileState.value = fileConfigModel
            // A non-empty selection fills exportConfig with the clip's name, its URI and a 128 by
            // 128 size, and starts a cover-frame request for it. The new selection is then
            // published.
            if (selectedFileState.value != AppSettings.emptyData) {
                val fileName = FileManager.getFileNameFromUri(selectedFileState.value.fileUri())
                exportConfig.fileName = fileName
                exportConfig.fileUri = selectedFileState.value.fileUri()
                exportConfig.dimension = Pair(128, 128)
                val videoPath = FileManager.getVideoPath(editorInterface.getContext(), exportConfig.fileUri)
                CoverFrameRequest(exportConfig, videoPath).start(viewModelScope)
                val scopeJob = SupervisorJob()
                CoroutineScope(Dispatchers.Main + scopeJob).launch {
                    publishSelectedFileContinuation(scopeJob)
                }
            }
        }
    }

    // members the editor screen calls
    /** True while a clip's reverse runs; the editor screen shows a spinner dialog meanwhile. */
    val isReversingState = mutableStateOf(false)

    /** Shows or hides the export settings overlay. */
    fun toggleExportOptions() {
        isExportDialogShown.value = !isExportDialogShown.value
    }

    /** The screen's lifecycle: playback that runs is paused when the screen pauses. */
    fun onLifecycleEvent(event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_PAUSE && isPlaying2()) {
            pause()
        }
    }
}
