package app.editor

import android.os.Handler
import android.os.Looper
import app.device.AnalyticsLogger
import app.editor.defaults.EditorDefaults
import app.editor.timeline.resolveOverlaps
import app.editor.toolmenu.ToolMenuItems
import app.editor.viewmodel.EditorController
import app.events.RxBus
import app.model.ButtonItem
import app.remoteconfig.RemoteConfigManager
import app.state.MutableState
import app.state.createMutableState
import app.storage.ClickGuard
import app.storage.DisplayDefaults
import app.storage.ScreenUtils
import app.editor.model.TimeData
import adjustment.StickerDraftModel
import com.draranor.editor.data.draftModels.TextDraftModel
import com.draranor.editor.data.enums.EditorFeatureViewType
import com.draranor.editor.data.enums.FeatureTimelineType
import com.draranor.editor.data.enums.OptionListType
import com.draranor.editor.data.interfaces.OverlayModel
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
    private val listener: EditorController,
    private val getTimeData: () -> TimeData,
    private val getOverlayList: () -> ArrayList<TimelineItem>
) {

    companion object {
        /**
         * Computed once, when the class first loads: 30% and 47% of screen width, for example 324
         * and 507.6 on a 1080 px wide screen.
         */
        private val videoBounds: Pair<Float, Float> =
            ScreenUtils.getScreenSize().width * 0.30f to ScreenUtils.getScreenSize().width * 0.47f

        fun publishLatestList(list: ArrayList<TimelineItem>) {
            // Each call builds a one-off scope on the main dispatcher. Cancelling the job in
            // finally discards the scope after its single emission.
            val job = Job()
            CoroutineScope(Dispatchers.Main + job).launch {
                try {
                    RxBus.updateItems(list)
                } finally {
                    job.cancel()
                }
            }
        }

        fun publishSelectedItem(id: String) {
            val job = Job()
            CoroutineScope(Dispatchers.Main + job).launch {
                try {
                    RxBus.updateSelectedItem(id)
                } finally {
                    job.cancel()
                }
            }
        }

        private val intermediateOptions = arrayListOf<ButtonItem>()

        private val TEXT_OPTIONS = arrayListOf<ButtonItem>(
            ToolMenuItems.addText()
        )
        private val STICKER_OPTIONS = arrayListOf<ButtonItem>(
            ToolMenuItems.addSticker()
        )

    }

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

    val selectedItemState = MutableStateFlow(TextDraftModel())
    private var timelineItems: ArrayList<TimelineItem> = arrayListOf()
    private var selectedItemID = EditorDefaults.defaultItem.uuid
    private var playbackJob: Job? = null
    private val featureViewType: MutableState<EditorFeatureViewType> = createMutableState(
        EditorFeatureViewType.INTERMEDIATE_TEXT_STICKER
    )
    private val selectedItemVisibility: MutableState<Boolean> = createMutableState(false)
    private val selectedItemType: MutableState<FeatureTimelineType> = createMutableState(
        FeatureTimelineType.None
    )

    private var startTime = 0L

    init {
        (AnalyticsLogger.firebaseService.delegate as RemoteConfigManager).settings.remoteConfig.let {
            if (it) {
                // The contains checks keep repeated construction from adding the same entry twice.
                // This matters most for STICKER_OPTIONS, which lives in the companion and is
                // shared by every instance.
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
        with(getOverlayList()) {
            timelineItems = this
            publishLatestList(this)
            // Existing items take precedence over the requested feature. If none of the cases
            // match, the view type keeps its initial INTERMEDIATE_TEXT_STICKER value and
            // updateFeatureMode is not called.
            when {
                timelineItems.isNotEmpty() -> setViewType(EditorFeatureViewType.INTERMEDIATE_TEXT_STICKER)
                selectedFeature == EditorFeatureViewType.STICKER -> setViewType(EditorFeatureViewType.STICKER)
                selectedFeature == EditorFeatureViewType.TEXT -> {
                    prepareItem(false)
                    setViewType(EditorFeatureViewType.TEXT)
                }
            }
        }
    }

    fun addItem(item: TimelineItem) {
        // Overlaps are resolved against the existing items before the new item joins the list, so
        // it is never compared with itself.
        item.resolveOverlaps(timelineItems)
        timelineItems.add(item)
        setSelectedTimelineData(item)
    }

    fun controlPlayback(enabled: Boolean) {
        // Only one preview job runs at a time; the earlier one is cancelled before the state is
        // set to 5 or a new one starts.
        playbackJob?.cancel()
        playbackJob = null

        if (!enabled) {
            EditorController.setPlaybackState(listener, 5)
            return
        }

        playbackJob = CoroutineScope(Dispatchers.Main).launch {
            EditorController.setPlaybackState(listener, 6)
            var previousTime = getTimeData().currentTime
            var stallCounter = 0
            val maxStalls = 20

            // Plays from startTime for 4 seconds, stopping early if the position stops advancing
            while (!listener.isLoaded()) {
                val currentTime = getTimeData().currentTime
                if (currentTime >= startTime + 4_000_000) break

                if (currentTime == previousTime) {
                    if (++stallCounter > maxStalls) break
                } else {
                    previousTime = currentTime
                    stallCounter = 0
                }

                delay(10)
            }

            // The loop can end by reaching the end of the window, by stalling, or by isLoaded()
            // turning true; the position is returned to startTime in every case.
            listener.seek(startTime)
        }

    }

    fun updateEditorControls() {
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
     * Never returns null; an unknown id yields the default item.
     */
    fun findItemById(id: String) =
        timelineItems.firstOrNull { it.uuid == id } ?: EditorDefaults.defaultItem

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

    fun reloadItems() {
        val updatedItems = getOverlayList()
        // The selection survives a reload only if its uuid is still in the new list; otherwise it
        // falls back to the default item.
        val activeItem = updatedItems.firstOrNull { it.uuid == selectedItemID }

        timelineItems = updatedItems
        publishLatestList(updatedItems)

        if (activeItem == null) {
            setSelectedTimelineData(EditorDefaults.defaultItem)
            publishSelectedItem(EditorDefaults.defaultItem.uuid)
            return
        }

        setSelectedTimelineData(activeItem)
        publishSelectedItem(activeItem.uuid)
    }

    fun isItemActiveAt(timeStamp: Long): Boolean {
        val item = timelineItems.firstOrNull { it.uuid == selectedItemID }
        return item?.run {
            // Both ends are inclusive. With no matching selected item the result is false.
            startTime <= timeStamp && endTime >= timeStamp
        } ?: false
    }

    fun updateFeatureMode(isFeatureActive: Boolean) {
        with(listener) {
            if (isFeatureActive) {
                showFeature(
                    if (selectedItemType.value == FeatureTimelineType.Text) {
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
                // This position is where controlPlayback starts and returns to.
                startTime = getTimeData().currentTime
                publishSelectedItem(EditorDefaults.defaultItem.uuid)
            } else {
                showFeature(EditorFeatureViewType.INTERMEDIATE_TEXT_STICKER)
                setWatermarkPosition(DisplayDefaults.defaultBounds)
                setProcessing(true)
                setMuted(true)
                setPlaying(true)
                setLooping(false)
            }
        }
    }

    fun resetEditor() {
        with(listener) {
            setTimeline(EditorDefaults.defaultOverlay)
            publishLatestList(arrayListOf())
            publishSelectedItem(EditorDefaults.defaultItem.uuid)
            updateFeatureMode(false)
            openFeature(EditorFeatureViewType.ALL)
        }
    }

    fun onButtonClicked(buttonItem: ButtonItem) {
        val action = FeatureActionHandler(buttonItem, this)
        // Ignores clicks while a previous click is still being handled
        synchronized(ClickGuard.lock) {
            if (ClickGuard.isBusy) return
            // The flag is set inside the lock, but the action runs outside it. The 250 ms delay is
            // counted from the end of the action, because the action runs before the reset is
            // posted.
            ClickGuard.isBusy = true
        }
        action()
        Handler(Looper.getMainLooper()).postDelayed({
            ClickGuard.isBusy = false
        }, 250)
    }

    fun removeEmptySelectedItem() {
        // A selected text item whose text is empty is dropped from the list, and the selection is
        // reset.
        if (selectedItemType.value != FeatureTimelineType.Sticker && selectedItemID != EditorDefaults.defaultItem.uuid) {
            val activeItem = findItemById(selectedItemID) as TextDraftModel
            if (activeItem.textProperties.text.value.isEmpty()) {
                timelineItems.remove(activeItem)
                setSelectedTimelineData(TextDraftModel(id = "-1"))
            }
        }
    }

    fun toggleSelectedVisibility() {
        // Only a selected sticker is affected; its isFlipped value is inverted, and nothing
        // happens if no item matches.
        if (selectedItemType.value != FeatureTimelineType.Sticker) return
        val item = timelineItems.firstOrNull { it.uuid == selectedItemID } as StickerDraftModel?
        item?.isFlipped?.let { it.value = !it.value }
    }

    fun notifyItemsUpdated() {
        listener.updateItems(timelineItems)
    }

    fun applyChanges() {
        with(listener) {
            EditorController.setPlaybackState(this, 5)
            save()
            // Reloading after save brings the list in line with the saved state before the
            // selection is cleared.
            reloadItems()
            publishLatestList(timelineItems)
            setSelectedTimelineData(EditorDefaults.defaultItem)
            publishSelectedItem(EditorDefaults.defaultItem.uuid)
            setViewType(EditorFeatureViewType.INTERMEDIATE_TEXT_STICKER)
            updateEditorControls()
        }
    }

    fun cancelChanges() {
        with(listener) {
            EditorController.setPlaybackState(this, 5)
            undo()
            publishLatestList(timelineItems)
            publishSelectedItem(selectedItemID)
            setViewType(EditorFeatureViewType.INTERMEDIATE_TEXT_STICKER)
            updateEditorControls()
        }
    }

    fun setSelectedTimelineData(item: TimelineItem) {
        selectedItemVisibility.value = item.uuid != EditorDefaults.defaultItem.uuid
        selectedItemType.value = item.type
        selectedItemID = item.uuid

        // Visibility, type and id come from the item passed in, but the timeline uses the entry
        // found in the list. An item not in the list gets the default overlay.
        val foundItem = findItemById(item.uuid)
        val isDefaultItem = foundItem == EditorDefaults.defaultItem

        with(listener) {
            if (isDefaultItem) setTimeline(EditorDefaults.defaultOverlay)
            else setTimeline(foundItem as OverlayModel)
        }
    }

    fun moveSelectedToTop() {
        // Moves the selected item to the end of the list, leaving the order of the other items
        // unchanged.
        timelineItems.find { it.uuid == selectedItemID }?.let {
            timelineItems.remove(it)
            timelineItems.add(it)
        }
    }

    fun prepareItem(isDuplicate: Boolean) {
        val item = if (isDuplicate) {
            timelineItems.find { it.uuid == selectedItemID } as TextDraftModel
        } else {
            // Inside apply, startTime and endTime are the new item's own fields, not this view
            // model's startTime. The item spans 4_000_000 from the current time, the same length
            // as the preview window.
            TextDraftModel(id = UUID.randomUUID().toString()).apply {
                coordinates.value = Pair(0, 0)
                val time = getTimeData().currentTime
                startTime = time
                endTime = getTimeData().currentTime + 4_000_000
                inputText = textProperties.text.value
                addItem(this)
            }.let {
                // addItem appends, so the last element is the item just built.
                timelineItems.last() as TextDraftModel
            }
        }
        selectedItemState.value = item
    }

    fun setViewType(type: EditorFeatureViewType) {
        featureViewType.value = type
        // Any type other than INTERMEDIATE_TEXT_STICKER switches into feature mode.
        updateFeatureMode(type != EditorFeatureViewType.INTERMEDIATE_TEXT_STICKER)
    }
}
