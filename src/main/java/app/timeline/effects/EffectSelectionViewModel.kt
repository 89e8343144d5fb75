/*
 * Backs an effect-picking screen. On construction it copies the selected timeline item, fixes a
 * time range [rangeStart, rangeEnd], pauses and reconfigures the EditorController, and launches
 * FetchDataCoroutine on the main dispatcher. loadGroupEffects turns one category of
 * effectgroupTileList into fresh EffectDraftModel candidates in resultState, all spanning that
 * range. getOrCreateEffect reuses a matching entry of currentEffects or builds a new effect,
 * scoped either to the current element or to the range. runWithDelay gates FeatureSelectAction
 * behind the shared SyncState busy flag, and dismiss returns the player to rangeStart, cancels
 * loadingJob, saves and calls onDismiss.
 */
package app.timeline.effects

import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.asset.AssetViewModel
import app.editor.viewmodel.EditorController
import app.loader.EffectsListModel
import app.model.ButtonItem
import app.repository.AssetUrlHolder
import app.timeline.TimelineItem
import app.timeline.process.ScopeModel
import adjustment.EffectDraftModel
import app.storage.ClearFlagTask
import app.storage.SyncState
import app.storage.ScreenUtils
import app.AppSettings
import com.draranor.editor.data.enums.FeatureTimelineType
import com.draranor.editor.data.enums.LoadingState
import com.draranor.editor.data.enums.ScopeType
import com.draranor.editor.data.enums.effects.EffectsType
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class EffectSelectionViewModel(
    currentEffectList: ArrayList<EffectDraftModel>, listener: EditorController,
    _timelineSelectedFeatureModel: TimelineItem,
    val publishNewSelectedItem: (String) -> Unit,
    val onDismiss: () -> Unit
) : ViewModel() {

    val effectListState = mutableStateOf(listOf<String>())
    /**
     * loadGroupEffects finds groups in this list by category; while it is empty, loadGroupEffects
     * leaves resultState unchanged.
     */
    var effectgroupTileList:ArrayList<EffectsListModel> = ArrayList()

    val searchQueryState = mutableStateOf("")

    /**
     * Holds the caller's list itself, not a copy; getOrCreateEffect searches it but never adds to
     * it.
     */
    val currentEffects: ArrayList<EffectDraftModel> = currentEffectList
    val selectedEffectTypeState = mutableStateOf(EffectsType.NONE)

    val resultState = mutableStateOf(arrayListOf<EffectDraftModel>())

    var loadingJob: Job? = null

    val loadingState = mutableStateOf(LoadingState.None)

    /**
     * A single instance that keeps the empty-state uuid and is appended last to every group
     * result, so all results share the same object.
     */
    val defaultEffect = EffectDraftModel().copyWith(
        uuid = AppSettings.emptyState.uuid
    )

    val audioAssetViewModel = AssetViewModel()
    val assetUrlHolder = AssetUrlHolder()
    var draftEffectModel: EffectDraftModel
    val playbackController: EditorController

    val timelineSelectedFeature: TimelineItem

    val rangeStart: Long
    val rangeEnd: Long
    init {
        playbackController = listener
        // Thirty and fifty percent of the screen width, e.g. a width of 1080 gives (324, 540),
        // passed to setWatermarkPosition below.
        val videoWatermarkInfo = Pair(ScreenUtils.screenSize.width * .3f, ScreenUtils.screenSize.width * .5f)

        draftEffectModel = EffectDraftModel()
        timelineSelectedFeature = _timelineSelectedFeatureModel.copy()

        // With the empty-state label the range is a window around the trim start, e.g. trim start
        // 1,000,000 and current time 2,500,000 give rangeStart max(-2,000,000, 0) = 0 and rangeEnd
        // min(4,000,000, 2,500,000) = 2,500,000; otherwise the item's own start and end are used.
        if (timelineSelectedFeature.getLabel2() == AppSettings.emptyState.uuid) {
            rangeStart = Math.max(
                listener.getTrimStart() - 3000000L,
                0L
            )
            rangeEnd = Math.min(
                listener.getTrimStart() + 3000000L,
                listener.getCurrentTime()
            )
        } else {
            rangeStart = timelineSelectedFeature.startTime
            rangeEnd = timelineSelectedFeature.endTime
        }

        listener.pause()
        listener.setVisible(false)
        listener.setMuted(false)
        listener.setWatermarkPosition(videoWatermarkInfo)

        viewModelScope.launch(context = Dispatchers.Main) {
            FetchDataCoroutine(this@EffectSelectionViewModel).run()
        }
    }

    fun getOrCreateEffect(
        type: FeatureTimelineType,
        scopeType: ScopeType,
        id: String
    ): EffectDraftModel {
        // Multiple scopes always get a new effect; other scopes reuse the first currentEffects
        // entry with the same type and scope, and every scope except GLOBAL_SINGULAR must also
        // match targetId to id.
        if (scopeType != ScopeType.GLOBAL_MULTIPLE
            && scopeType != ScopeType.LOCAL_MULTIPLE
        ) {
            currentEffects.find {
                it.featureTimelineType == type
                        && (it.scopeModel.scopeType == scopeType
                        && (scopeType == ScopeType.GLOBAL_SINGULAR || it.scopeModel.targetId == id))
            }?.let { return it }
        }

        val effect = EffectDraftModel(uuid = UUID.randomUUID().toString())

        // Local scopes are tied to the current element's uuid and span 0 to that element's
        // duration; every other scope uses this view model's range.
        if (scopeType == ScopeType.LOCAL_MULTIPLE || scopeType == ScopeType.LOCAL_SINGULAR) {
            effect.scopeModel =
                ScopeModel(scopeType, playbackController.getCurrentElement().uuid)
        } else {
            effect.scopeModel = ScopeModel(scopeType)
        }

        if (scopeType == ScopeType.LOCAL_MULTIPLE
            || scopeType == ScopeType.LOCAL_SINGULAR
        ) {
            effect.startTime = 0
            effect.endTime = playbackController.getCurrentElement().duration
        } else {
            effect.startTime = rangeStart
            effect.endTime = rangeEnd
        }
        return effect
    }

    fun runWithDelay(item: ButtonItem) {
        val action = FeatureSelectAction(item, this)

        //do not run the listener if busy
        synchronized(SyncState.lock) {
            if (SyncState.busy) return
            SyncState.busy = true
        }
        action.invoke()
        // Nothing here resets the busy flag; a ClearFlagTask is posted to the main looper 250 ms
        // after the action has run.
        Handler(Looper.getMainLooper()).postDelayed(ClearFlagTask(), 250)
    }

    fun loadGroupEffects(groupName:String) {

        // An unknown groupName or a group with null assets leaves resultState as it was.
        val group = effectgroupTileList.find { it.category == groupName }
        group?.assets?.let { list ->

            val items: ArrayList<EffectDraftModel> = arrayListOf<EffectDraftModel>()

            for (asset in list) {
                // Names are uppercased with Locale.ROOT for the nameMap lookup; a name not in the
                // map becomes EffectsType.NONE instead of being skipped.
                val filterType =
                    EffectsType.nameMap[asset.native_name.uppercase(Locale.ROOT)] ?: EffectsType.NONE
                items.add(
                    EffectDraftModel(
                        categoryName = groupName, effectsType = filterType,
                        thumbnailUrl = asset.thumbnail, uuid = UUID.randomUUID().toString(),
                        startTime = rangeStart, endTime = rangeEnd,
                        data = "Effects  " + asset.native_name
                    )
                )
            }

            // the default (empty) effect is appended after the group's effects
            resultState.value = ArrayList(items + listOf(defaultEffect))
        }

    }

    fun dismiss() {
        // The player is moved back to rangeStart and loading is cancelled before save, and
        // onDismiss runs last.
        playbackController.setPosition(rangeStart)

        loadingJob?.cancel()
        loadingJob = null

        playbackController.save()
        onDismiss()
    }
}
