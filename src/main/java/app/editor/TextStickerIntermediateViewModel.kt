/*
 * Runs the editor's text and sticker overlay mode: it keeps the list of overlay timeline items,
 * tracks which one is selected, and switches between the intermediate picker view and the text or
 * sticker editing views. Items come from getOverlayList when the object is built and again in
 * reloadItems. List and selection changes go out two ways: through MediaFlows via the companion
 * helpers, and to the EditorController listener via setTimeline and setClips. setViewType drives
 * updateFeatureMode, which sets the listener's playback, muting, looping and watermark for the
 * chosen view. applyChanges and cancelChanges have the listener save or undo, then return to the
 * intermediate view.
 */
package app.editor

import android.os.Handler
import android.os.Looper
import app.device.AnalyticsLogger
import app.AppSettings
import app.editor.timeline.resolveOverlaps
import app.editor.toolmenu.ToolMenuItems
import app.editor.viewmodel.EditorController
import app.editor.flows.MediaFlows
import app.model.ButtonItem
import app.remoteconfig2.RemoteConfigManager
import app.state.MutableState
import app.state.StateUtils
import app.storage.SyncState
import app.storage.MediaUtils
import app.storage.ScreenUtils
import app.editor.model.TimeData
import adjustment.StickerDraftModel
import adjustment.TextDraftModel
import com.draranor.editor.data.enums.EditorFeatureViewType
import com.draranor.editor.data.enums.FeatureTimelineType
import com.draranor.editor.data.enums.OptionListType
import app.timeline.OverlayItem
import app.timeline.TimelineItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import java.util.ArrayList
import java.util.UUID

class TextStickerIntermediateViewModel(
    selectedFeature: EditorFeatureViewType,
    val listener: EditorController,
    val timeProvider: () -> TimeData,
    private val getOverlayList: () -> ArrayList<TimelineItem>
) {

    companion object {
        /**
         * Computed once from the screen width as 30% and 47%; for a width of 1080 this gives
         * (324f, 507.6f). Passed to setWatermarkPosition when a text or sticker editor opens.
         */
        private val videoBounds: Pair<Float, Float> =
            ScreenUtils.screenSize.width * 0.30f to ScreenUtils.screenSize.width * 0.47f

        /**
         * Emits on the Main dispatcher in a one-shot scope; the finally cancels that scope's job
         * once the emit returns or throws. The caller does not wait for the emission.
         */
        fun publishLatestList(list: ArrayList<TimelineItem>) {
            val job = Job()
            CoroutineScope(Dispatchers.Main + job).launch {
                try {
                    MediaFlows.emitStickers(list)
                } finally {
                    job.cancel()
                }
            }
        }

        /**
         * Uses the same one-shot pattern for the selected id; callers pass the empty-state uuid to
         * publish that nothing is selected.
         */
        fun notifySelectionChanged(id: String) {
            val job = Job()
            CoroutineScope(Dispatchers.Main + job).launch {
                try {
                    MediaFlows.emitPath(id)
                } finally {
                    job.cancel()
                }
            }
        }

        /**
         * Returned by getAllowedOptions for INTERMEDIATE; this class never adds to it.
         */
        private val intermediateOptions = arrayListOf<ButtonItem>()

        /**
         * TEXT_OPTIONS and STICKER_OPTIONS live in the companion, so every instance shares them.
         * Items that init adds to STICKER_OPTIONS therefore persist across instances, and the
         * contains check keeps a second construction from adding duplicates.
         */
        private val TEXT_OPTIONS = arrayListOf<ButtonItem>(
            ToolMenuItems.addText()
        )
        private val STICKER_OPTIONS = arrayListOf<ButtonItem>(
            ToolMenuItems.addSticker()
        )

    }

    /**
     * Per-instance menus: getOptions(INTERMEDIATE) returns iooptions, getAllowedOptions(TEXT)
     * returns torptions and getAllowedOptions(STICKER) returns sOptions.
     */
    private val iooptions = arrayListOf<ButtonItem>(
        ToolMenuItems.addText(),
        ToolMenuItems.addSticker()
    )
    private val torptions = arrayListOf<ButtonItem>(
        ToolMenuItems.extractTool(),
        ToolMenuItems.splitAudio(),
        ToolMenuItems.effectsTool(),
        ToolMenuItems.textTool(),
        ToolMenuItems.duplicateTool()

    )
    private val sOptions = arrayListOf<ButtonItem>(
        ToolMenuItems.extractTool(),
        ToolMenuItems.duplicateTool(),
        ToolMenuItems.configuredTool(),
        ToolMenuItems.textTool()
    )

    /**
     * Holds the text draft being edited; only prepareItem assigns it.
     */
    val selectedItemState = MutableStateFlow(TextDraftModel())
    var overlayItems: ArrayList<TimelineItem> = arrayListOf()
    /**
     * The empty-state uuid means no selection; only selectItem changes this value.
     */
    var selectedItemId = AppSettings.emptyState.uuid
    var playbackJob: Job? = null
    val featureViewType: MutableState<EditorFeatureViewType> = StateUtils.createState(
        EditorFeatureViewType.INTERMEDIATE_TEXT_STICKER
    )
    val isTimelineVisible: MutableState<Boolean> = StateUtils.createState(false)
    val timelineType: MutableState<FeatureTimelineType> = StateUtils.createState(
        FeatureTimelineType.None
    )

    /**
     * Recorded by updateFeatureMode when an editor opens; controlPlayback seeks back to it after
     * each preview.
     */
    var startTime = 0L

    init {
        // When the remote flag is on, extra tools are appended to the menus. Each contains check
        // depends on ButtonItem equality to skip items that are already present.
        RemoteConfigManager.getInstance().isLifetimeOfferActive().let {
            if (it) {
                if (!iooptions.contains(ToolMenuItems.togglePlayPause())) {
                    iooptions.add(ToolMenuItems.togglePlayPause())
                }
                if (!torptions.contains(ToolMenuItems.animationTool())) {
                    torptions.add(ToolMenuItems.animationTool())
                }
                if (!torptions.contains(ToolMenuItems.effectsPanel())) {
                    torptions.add(ToolMenuItems.effectsPanel())
                }

                if (!STICKER_OPTIONS.contains(ToolMenuItems.animationTool())) {
                    STICKER_OPTIONS.add(ToolMenuItems.animationTool())
                }
            }
        }
        // Existing overlays always open the intermediate view first. An empty list with STICKER
        // opens the sticker editor. With TEXT, a new draft is created first so the editor has an
        // item to edit. In any other case featureViewType keeps its initial value and
        // updateFeatureMode is not called.
        with(getOverlayList()) {
            overlayItems = this
            publishLatestList(this)
            when {
                overlayItems.isNotEmpty() -> setViewType(EditorFeatureViewType.INTERMEDIATE_TEXT_STICKER)
                selectedFeature == EditorFeatureViewType.STICKER -> setViewType(EditorFeatureViewType.STICKER)
                selectedFeature == EditorFeatureViewType.TEXT -> {
                    prepareItem(false)
                    setViewType(EditorFeatureViewType.TEXT)
                }
            }
        }
    }

    fun addItem(item: TimelineItem) {
        // Overlaps are resolved before the add, so the new item is never compared with itself. It
        // is then appended and becomes the selection.
        resolveOverlaps(item, overlayItems)
        overlayItems.add(item)
        selectItem(item)
    }

    fun controlPlayback(enabled: Boolean) {
        // Any earlier preview is cancelled first, so at most one playbackJob runs at a time.
        playbackJob?.cancel()
        playbackJob = null

        if (!enabled) {
            listener.pause()
            return
        }

        // The loop polls every 10 ms, and stallCounter counts consecutive polls where the time has
        // not moved. The loop breaks on the 21st such poll, about 210 ms of no progress. With
        // startTime 1_000_000, it also stops once the time reaches 5_000_000.
        playbackJob = CoroutineScope(Dispatchers.Main).launch {
            listener.play()
            var previousTime = timeProvider().currentPlayingTime
            var stallCounter = 0
            val maxStalls = 20

            // Plays from startTime for 4 seconds, stopping early if the position stops advancing
            while (!listener.isLoaded()) {
                val currentTime = timeProvider().currentPlayingTime
                if (currentTime >= startTime + 4_000_000) break

                if (currentTime == previousTime) {
                    if (++stallCounter > maxStalls) break
                } else {
                    previousTime = currentTime
                    stallCounter = 0
                }

                delay(10)
            }

            // Runs after every loop exit. If the job is cancelled during delay, the cancellation
            // exception skips this seek.
            listener.seekToPosition(startTime, true)
        }

    }

    fun syncFeatureState() {
        // The listener is hidden while the text or sticker editor is shown, and visible in every
        // other view.
        when (featureViewType.value) {
            EditorFeatureViewType.TEXT,
            EditorFeatureViewType.STICKER -> {
                listener.setVisible(false)
            }

            else -> {
                listener.setVisible(true)
            }
        }
    }

    /**
     * Returns the empty state instead of null, so callers test for a miss by comparing with
     * AppSettings.emptyState.
     */
    fun findItemById(id: String) =
        overlayItems.firstOrNull { it.uuid == id } ?: AppSettings.emptyState

    /**
     * Any other type gets a new empty list, so changes to it are not kept.
     */
    fun getOptions(optionListType: OptionListType) = when (optionListType) {
        OptionListType.INTERMEDIATE -> iooptions
        OptionListType.TEXT -> TEXT_OPTIONS
        OptionListType.STICKER -> STICKER_OPTIONS
        else -> arrayListOf()
    }

    fun getAllowedOptions(optionListType: OptionListType) = when (optionListType) {
        OptionListType.INTERMEDIATE -> intermediateOptions
        OptionListType.TEXT -> torptions
        OptionListType.STICKER -> sOptions
        else -> arrayListOf()
    }

    /**
     * Replaces the list reference and keeps the selection only if its uuid is still present;
     * otherwise the selection is cleared and that change is published.
     */
    fun reloadItems() {
        val updatedItems = getOverlayList()
        val activeItem = updatedItems.firstOrNull { it.uuid == selectedItemId }

        overlayItems = updatedItems
        publishLatestList(updatedItems)

        if (activeItem == null) {
            selectItem(AppSettings.emptyState)
            notifySelectionChanged(AppSettings.emptyState.uuid)
            return
        }

        selectItem(activeItem)
        notifySelectionChanged(activeItem.uuid)
    }

    /**
     * Both bounds are inclusive: an item spanning 2_000_000 to 6_000_000 is active at 6_000_000.
     * With no selected item the result is false.
     */
    fun isItemActiveAt(timeStamp: Long): Boolean {
        val item = overlayItems.firstOrNull { it.uuid == selectedItemId }
        return item?.run {
            startTime <= timeStamp && endTime >= timeStamp
        } ?: false
    }

    fun updateFeatureMode(isFeatureActive: Boolean) {
        with(listener) {
            if (isFeatureActive) {
                // The text editor opens only for a Text timeline; every other type, including
                // None, opens the sticker editor.
                showFeature(
                    if (timelineType.value == FeatureTimelineType.Text) {
                        EditorFeatureViewType.TEXT
                    } else {
                        EditorFeatureViewType.STICKER
                    }
                )
                setWatermarkPosition(videoBounds)
                setProcessing(false)
                setMuted(false)
                setPlaying(false)
                setLooping(true)
                // Captures the position to return to after previews, and clears the published
                // selection.
                startTime = timeProvider().currentPlayingTime
                notifySelectionChanged(AppSettings.emptyState.uuid)
            } else {
                showFeature(EditorFeatureViewType.INTERMEDIATE_TEXT_STICKER)
                setWatermarkPosition(MediaUtils.sizeFactors)
                setProcessing(true)
                setMuted(true)
                setPlaying(true)
                setLooping(false)
            }
        }
    }

    /**
     * Clears the timeline and the published list and selection, leaves feature mode, then opens
     * the ALL view.
     */
    fun resetEditor() {
        with(listener) {
            setTimeline(AppSettings.defaultState)
            publishLatestList(arrayListOf())
            notifySelectionChanged(AppSettings.emptyState.uuid)
            updateFeatureMode(false)
            openFeature(EditorFeatureViewType.ALL)
        }
    }

    fun onOptionSelected(buttonItem: ButtonItem) {
        // The handler is built before the busy check. The lock only makes the check and set
        // atomic; the flag is cleared 250 ms later on the main thread, so clicks in that window
        // are dropped.
        val action = FeatureActionHandler(buttonItem, this)
        // Ignores clicks while a previous click is still being handled
        synchronized(SyncState.lock) {
            if (SyncState.busy) return
            SyncState.busy = true
        }
        action()
        Handler(Looper.getMainLooper()).postDelayed({
            SyncState.busy = false
        }, 250)
    }

    fun removeEmptySelectedItem() {
        // The selected item must be a TextDraftModel, or the cast throws. An item with empty text
        // is removed from the list.
        if (timelineType.value != FeatureTimelineType.Sticker && selectedItemId != AppSettings.emptyState.uuid) {
            val activeItem = findItemById(selectedItemId) as TextDraftModel
            if (activeItem.textUIModel.text.value.isEmpty()) {
                overlayItems.remove(activeItem)
                selectItem(TextDraftModel(uuid = "-1"))
            }
        }
    }

    fun toggleSelectedVisibility() {
        // Does nothing unless a sticker timeline is active and the selected item exists; otherwise
        // it flips isFlipped.
        if (timelineType.value != FeatureTimelineType.Sticker) return
        val item = overlayItems.firstOrNull { it.uuid == selectedItemId } as StickerDraftModel?
        item?.isFlipped?.let { it.value = !it.value }
    }

    fun notifyItemsUpdated() {
        listener.setClips(overlayItems)
    }

    /**
     * save runs before reloadItems so the reload reads the saved list. The selection is cleared
     * after the reload, because reloadItems may reselect the item.
     */
    fun applyChanges() {
        with(listener) {
            pause()
            save()
            reloadItems()
            publishLatestList(overlayItems)
            selectItem(AppSettings.emptyState)
            notifySelectionChanged(AppSettings.emptyState.uuid)
            setViewType(EditorFeatureViewType.INTERMEDIATE_TEXT_STICKER)
            syncFeatureState()
        }
    }

    /**
     * Publishes the current in-memory list and selection after undo without reloading from
     * getOverlayList.
     */
    fun cancelChanges() {
        with(listener) {
            pause()
            undo()
            publishLatestList(overlayItems)
            notifySelectionChanged(selectedItemId)
            setViewType(EditorFeatureViewType.INTERMEDIATE_TEXT_STICKER)
            syncFeatureState()
        }
    }

    fun selectItem(item: TimelineItem) {
        // The timeline is visible for any selection other than the empty state.
        isTimelineVisible.value = item.uuid != AppSettings.emptyState.uuid
        timelineType.value = item.featureTimelineType
        selectedItemId = item.uuid

        // The lookup uses overlayItems, so an item that is not in the list gets the default
        // timeline even though its id is stored.
        val foundItem = findItemById(item.uuid)
        val isDefaultItem = foundItem == AppSettings.emptyState

        with(listener) {
            if (isDefaultItem) setTimeline(AppSettings.defaultState)
            else setTimeline(foundItem as OverlayItem)
        }
    }

    /**
     * Moves the selected item to the end of overlayItems; publishLatestList and setClips receive
     * the items in this order.
     */
    fun moveSelectedToTop() {
        overlayItems.find { it.uuid == selectedItemId }?.let {
            overlayItems.remove(it)
            overlayItems.add(it)
        }
    }

    fun prepareItem(replaceExisting: Boolean) {
        // With replaceExisting true, the selected item must exist and be a TextDraftModel.
        // Otherwise a new draft starts at the current time and spans 4_000_000 units: a time of
        // 3_000_000 ends at 7_000_000. addItem appends and selects the draft, and last() reads it
        // back.
        val item = if (replaceExisting) {
            overlayItems.find { it.uuid == selectedItemId } as TextDraftModel
        } else {
            TextDraftModel(uuid = UUID.randomUUID().toString()).apply {
                offset.value = Pair(0, 0)
                val time = timeProvider().currentPlayingTime
                startTime = time
                endTime = timeProvider().currentPlayingTime + 4_000_000
                data = textUIModel.text.value
                addItem(this)
            }.let {
                overlayItems.last() as TextDraftModel
            }
        }
        selectedItemState.value = item
    }

    fun setViewType(type: EditorFeatureViewType) {
        // Every type except INTERMEDIATE_TEXT_STICKER switches the listener into editing mode.
        featureViewType.value = type
        updateFeatureMode(type != EditorFeatureViewType.INTERMEDIATE_TEXT_STICKER)
    }
}
