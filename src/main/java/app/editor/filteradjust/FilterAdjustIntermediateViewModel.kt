/*
 * Holds the state of the intermediate filter/adjust screen: the working list of timeline items,
 * the selected item, the current view type and the filter and adjust drafts being edited. The list
 * is seeded from getFilterAdjustList at construction and changed through findOrAddItem and
 * ButtonClickAction. commitList pushes it to the listener's layers and marks it dirty. refresh
 * then either republishes the list and selection when dirty or reloads everything from the source
 * when clean. setFeatureViewType and applyViewState set the editor's visibility, watermark and
 * playback mode to match the view, and the companion helpers emit the list and selected uuid on
 * the main dispatcher.
 */
package app.editor.filteradjust

import android.os.Handler
import android.os.Looper
import app.AppSettings
import app.editor.model.TimeData
import app.editor.timeline.resolveOverlaps
import app.editor.toolmenu.ToolMenuItems
import app.editor.viewmodel.EditorController
import app.model.ButtonItem
import app.state.StateUtils
import app.storage.MediaUtils
import app.storage.ScreenUtils
import app.storage.SyncState
import app.timeline.TimelineItem
import app.timeline.process.ScopeModel
import com.draranor.editor.data.draftModels.AdjustmentDraftModel
import com.draranor.editor.data.draftModels.FilterDraftModel
import app.device.AnalyticsLogger
import com.draranor.editor.data.enums.EditorFeatureType
import com.draranor.editor.data.enums.EditorFeatureViewType
import com.draranor.editor.data.enums.firebase.FeaturesFieldValuesFB
import com.draranor.editor.data.enums.firebase.FirebaseCustomDefinition
import com.draranor.editor.data.enums.firebase.FirebaseEvents
import com.draranor.editor.data.enums.FeatureTimelineType
import com.draranor.editor.data.enums.ScopeType
import app.editor.flows.MediaFlows
import app.storage.ClearFlagTask
import java.util.UUID
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class FilterAdjustIntermediateViewModel(
    val getTimeData: () -> TimeData,
    val getFilterAdjustList: () -> ArrayList<TimelineItem>,
    val getCurrentPlayingTime: () -> Long,
    val listener: EditorController
) {

    /**
     * Watermark range used while a filter or adjust editor is open, 30% and 55% of screen height;
     * a 2000 px screen gives 600f to 1100f.
     */
    val range = Pair(ScreenUtils.screenSize.height * 0.3f, ScreenUtils.screenSize.height * 0.55f)
    /**
     * Set by commitList; refresh uses it to choose between republishing the local list and
     * reloading from getFilterAdjustList.
     */
    var dirty = false
    val selectedItem = StateUtils.createState<TimelineItem>(AppSettings.emptyState)
    val featureViewType = StateUtils.createState(EditorFeatureViewType.INTERMEDIATE_FILTER_ADJUST)
    val filterHolder = StateUtils.createState(FilterDraftModel())
    val adjustHolder = StateUtils.createState(AdjustmentDraftModel())
    /**
     * Reassigned by reloadData, so a reference taken earlier can point at a stale list.
     */
    var filterAdjustList = arrayListOf<TimelineItem>()
    /**
     * ButtonClickAction handles each of these tools by matching its name.
     */
    val primaryButtons = arrayListOf(ToolMenuItems.addFilter(), ToolMenuItems.addAdjust())
    val secondaryButtons = arrayListOf(
        ToolMenuItems.editTool(),
        ToolMenuItems.deleteTool(),
        ToolMenuItems.duplicateTool(),
        ToolMenuItems.splitAudio()
    )

    /**
     * The intermediate view, or a forced call, gets processing on with muted, non-looping
     * playback; editor views get the opposite settings and the range watermark. reloadData and
     * refresh pass true, and setFeatureViewType passes false.
     */
    fun applyViewState(forceForWatermark: Boolean) {
        if (featureViewType.value == EditorFeatureViewType.INTERMEDIATE_FILTER_ADJUST || forceForWatermark) {
            listener.setWatermarkPosition(MediaUtils.sizeFactors)
            listener.setProcessing(true)
            listener.setMuted(true)
            listener.setPlaying(true)
            listener.setLooping(false)
        } else {
            listener.setWatermarkPosition(range)
            listener.setProcessing(false)
            listener.setMuted(false)
            listener.setPlaying(false)
            listener.setLooping(true)
        }
    }

    fun onButtonClick(buttonItem: ButtonItem) {
        val act = ButtonClickAction(buttonItem, this)
        // Debounce repeated clicks
        synchronized(SyncState.lock) {
            // The check and the set happen together under SyncState.lock, so of concurrent clicks
            // only the first to take the lock sets the flag and proceeds.
            if (SyncState.busy) return
            SyncState.busy = true
        }
        act()
        // The action runs synchronously on the caller's thread; ClearFlagTask is posted to the
        // main looper 250 ms later.
        Handler(Looper.getMainLooper()).postDelayed(ClearFlagTask(), 250)
    }

    /**
     * Callers follow this with refresh, whose dirty branch then republishes the list instead of
     * reloading it.
     */
    fun commitList() {
        dirty = true
        listener.setLayers(filterAdjustList)
    }

    /**
     * Saves first. If the listener then reports ready, it leaves for the intermediate edit view;
     * otherwise it rereads the list, falls back to the ALL view when the list is empty, clears the
     * selection and resets dirty.
     */
    fun reloadData() {
        listener.save()
        if (listener.isReady()) {
            listener.openFeature(EditorFeatureViewType.INTERMEDIATE_EDIT)
            applyViewState(true)
        } else {
            filterAdjustList = getFilterAdjustList()
            publishLatestList(filterAdjustList)
            if (filterAdjustList.isEmpty()) {
                listener.openFeature(EditorFeatureViewType.ALL)
            } else {
                setFeatureViewType(EditorFeatureViewType.INTERMEDIATE_FILTER_ADJUST)
            }
            AppSettings.emptyState.also {
                selectItem(it)
                publishSelectedItem(it.uuid)
            }
            dirty = false
            applyViewState(true)
        }
    }

    /**
     * A dirty list is kept and republished after prepareExport, while a clean one is reloaded from
     * the source through reloadData.
     */
    fun refresh() {
        if (dirty) {
            listener.prepareExport()
            if (listener.isReady()) {
                listener.openFeature(EditorFeatureViewType.INTERMEDIATE_EDIT)
                applyViewState(true)
            } else {
                setFeatureViewType(EditorFeatureViewType.INTERMEDIATE_FILTER_ADJUST)
                publishLatestList(filterAdjustList)
                publishSelectedItem((selectedItem.value as TimelineItem).uuid)
                dirty = false
            }
        } else {
            reloadData()
        }
    }

    /**
     * With isExists, the selected list entry is cast to AdjustmentDraftModel, so the selection
     * must be an adjust draft in the list. Otherwise a ready listener gets a LOCAL_SINGULAR item
     * scoped to the selected element, reused if one exists, and a listener that is not ready gets
     * a new GLOBAL_MULTIPLE item, which is run through resolveOverlaps and selected. The result
     * becomes the draft in adjustHolder.
     */
    fun ensureAdjustItem(isExists: Boolean) {
        val item =
            if (isExists) filterAdjustList.find {
                it.uuid == (selectedItem.value as TimelineItem).uuid
            } as AdjustmentDraftModel else if (listener.isReady())
                findOrAddItem(
                    FeatureTimelineType.Adjust,
                    ScopeType.LOCAL_SINGULAR,
                    listener.getSelectedElement().uuid
                ) as AdjustmentDraftModel
            else (findOrAddItem(
                FeatureTimelineType.Adjust,
                ScopeType.GLOBAL_MULTIPLE,
                listener.getSelectedElement().uuid
            ) as AdjustmentDraftModel).also {
                resolveOverlaps(it, filterAdjustList)
                selectItem(it)
            }
        adjustHolder.value = item
    }

    /**
     * Same selection logic as ensureAdjustItem, for filter drafts held in filterHolder.
     */
    fun ensureFilterItem(isExists: Boolean) {
        val item =
            if (isExists) filterAdjustList.find {
                it.uuid == (selectedItem.value as TimelineItem).uuid
            } as FilterDraftModel else if (listener.isReady())
                findOrAddItem(
                    FeatureTimelineType.Filter,
                    ScopeType.LOCAL_SINGULAR,
                    listener.getSelectedElement().uuid
                ) as FilterDraftModel
            else (findOrAddItem(
                FeatureTimelineType.Filter,
                ScopeType.GLOBAL_MULTIPLE,
                listener.getSelectedElement().uuid
            ) as FilterDraftModel).also {
                resolveOverlaps(it, filterAdjustList)
                selectItem(it)
            }
        filterHolder.value = item
    }

    fun findOrAddItem(
        newType: FeatureTimelineType,
        newScopeType: ScopeType,
        newId: String
    ): TimelineItem {
        // Multiple scopes never reuse an item, so a new one is always created. Singular scopes
        // reuse the first item of the same type and scope; LOCAL_SINGULAR also requires the scope
        // label to equal newId, while GLOBAL_SINGULAR matches on type and scope alone.
        val current = if (newScopeType == ScopeType.GLOBAL_MULTIPLE || newScopeType == ScopeType.LOCAL_MULTIPLE)
            null
        else
            filterAdjustList.find {
                it.featureTimelineType == newType
                        &&
                        (it.scopeModel.scopeType == newScopeType) && (newScopeType == ScopeType.GLOBAL_SINGULAR ||
                        it.scopeModel.label == newId)
            }
        // New items get a random uuid and are appended to filterAdjustList before being returned;
        // a reused item is returned unchanged.
        return if (current == null) {
            val item: TimelineItem = if (newType == FeatureTimelineType.Filter)
                FilterDraftModel(uuid = UUID.randomUUID().toString())
            else
                AdjustmentDraftModel(uuid = UUID.randomUUID().toString())
            item
                .apply {
                    scopeModel = when (newScopeType) {
                        ScopeType.LOCAL_MULTIPLE, ScopeType.LOCAL_SINGULAR -> ScopeModel(
                            newScopeType,
                            listener.getSelectedElement().uuid
                        )

                        else -> ScopeModel(
                            newScopeType
                        )
                    }
                    // Local items span the selected element from 0 to its duration; global filter
                    // and adjust items copy the current element's start and end.
                    if (newScopeType == ScopeType.LOCAL_SINGULAR || newScopeType == ScopeType.LOCAL_MULTIPLE) {
                        startTime = 0
                        endTime = listener.getSelectedElement().duration
                    } else {
                        if (newType == FeatureTimelineType.Filter || newType == FeatureTimelineType.Adjust) {
                            startTime = listener.getCurrentElement().startTime
                            endTime = listener.getCurrentElement().endTime
                        } else {
                            // A window of up to 5000000 starting at the trim start, clamped to the
                            // duration; duration 20000000 and trim start 3000000 give
                            // 3000000..8000000, while duration 4000000 gives 0..4000000.
                            startTime = min(max(0L, listener.getDuration() - 5000000L), listener.getTrimStart())
                            endTime = min(listener.getTrimStart() + 5000000L, listener.getDuration())
                        }
                    }
                }
                .also {
                    filterAdjustList.add(it)
                }
        } else
            current
    }

    /**
     * Leaves the filter or adjust editor for [viewType]. An applied item goes into the project
     * first (its usage is logged), and the intermediate view then shows the updated list.
     */
    fun transitionFeature(viewType: EditorFeatureViewType, featureType: EditorFeatureType, applied: Boolean = false) {
        if (applied) {
            commitList()
            AnalyticsLogger.logEvent2(
                FirebaseEvents.FEATURE_USAGE_EVENT.title,
                FirebaseCustomDefinition.IMPRESSION.title,
                (if (featureType == EditorFeatureType.FILTER) FeaturesFieldValuesFB.FEATURE_FILTER else FeaturesFieldValuesFB.FEATURE_ADJUST).featureTitle,
                true
            )
        }
        // Returning to the intermediate view goes through refresh, which republishes when
        // commitList ran and reloads otherwise; any other target is opened directly.
        if (viewType == EditorFeatureViewType.INTERMEDIATE_FILTER_ADJUST) refresh() else listener.openFeature(viewType)
    }

    fun selectItem(item: TimelineItem) {
        this.selectedItem.value = item
    }

    fun setFeatureViewType(featureViewType: EditorFeatureViewType) {
        this.featureViewType.value = featureViewType
        // The editor views, FILTER, ADJUST and their LOCAL variants, hide the listener's view and
        // every other view shows it; applyViewState(false) then applies the matching playback and
        // watermark mode.
        when (this.featureViewType.value) {
            EditorFeatureViewType.FILTER,
            EditorFeatureViewType.ADJUST,
            EditorFeatureViewType.LOCAL_FILTER,
            EditorFeatureViewType.LOCAL_ADJUST,
            -> listener.setVisible(false)

            else -> listener.setVisible(true)
        }
        applyViewState(false)
    }

    init {
        // Initial load; reloadData and refresh later keep the list and the published state in
        // step.
        filterAdjustList = getFilterAdjustList()
        publishLatestList(filterAdjustList)
    }

    companion object {
        fun publishLatestList(list: ArrayList<TimelineItem>) {
            // Each call launches on its own scope with a fresh Job and cancels that job once the
            // emission finishes or throws, so the scope ends with the single emission.
            val job = Job()
            CoroutineScope(Dispatchers.Main + job).launch {
                try {
                    MediaFlows.emitStickers(list)
                } finally {
                    job.cancel()
                }
            }
        }

        fun publishSelectedItem(uuid: String) {
            // Same pattern for the selected uuid; callers pass the empty state's uuid to publish
            // no selection.
            val job = Job()
            CoroutineScope(Dispatchers.Main + job).launch {
                try {
                    MediaFlows.emitPath(uuid)
                } finally {
                    job.cancel()
                }
            }
        }
    }
}
