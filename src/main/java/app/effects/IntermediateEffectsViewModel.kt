/*
 * Holds the state of the intermediate effects pane. It keeps two button lists built once in init,
 * a working copy of the timeline effects taken from currentEffectList, and the uuid of the
 * selected effect. Edits change timelineEffects in place. publishEffectsTimelineList and
 * publishSelectedItem push the list and the selection through SharedV_Model on the main
 * dispatcher, and applyEffects hands the list to the listener. Button clicks pass through a busy
 * flag shared in SyncState.
 */
package app.effects

import android.os.Handler
import android.os.Looper

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import actions.SynchronizedActionHandler
import app.state.StateUtils
import app.AppSettings
import app.editor.timeline.resolveOverlaps
import app.editor.toolmenu.ToolMenuItems
import app.editor.viewmodel.EditorController
import app.model.ButtonItem
import app.storage.SyncState
import app.storage.FileManager
import app.timeline.TimelineItem

import com.draranor.editor.data.enums.EditorFeatureViewType

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import app.editor.flows.MediaFlows as SharedV_Model

import java.util.Random

/**
 * Owns state for the Intermediate Effects pane.
 */
class IntermediateEffectsViewModel(
    val listener: EditorController,
    val currentEffectList: () -> ArrayList<TimelineItem>,
    val onDismiss: () -> Unit,
) : ViewModel() {

    /**
     * Init fills this with two items: video effects, then either body effects or photo effects.
     */
    val primaryButtons = ArrayList<ButtonItem>()
    /**
     * Init fills this with four items in a fixed order.
     */
    val secondaryButtons = ArrayList<ButtonItem>()

    /**
     * Starts at the empty-state uuid, which means nothing is selected; hasSelectedEffectState is
     * derived by comparing against it.
     */
    var selectedEffectUuid = AppSettings.emptyState.uuid

    /**
     * True only while selectedEffectUuid differs from the empty-state uuid, and set on the main
     * dispatcher.
     */
    val hasSelectedEffectState = mutableStateOf(false)
    val hasSelectedEffect: MutableState<Boolean>
        get() = hasSelectedEffectState
    val viewTypeState = StateUtils.createState(EditorFeatureViewType.INTERMEDIATE_EFFECTS)

    /**
     * Snapshot taken at construction. refreshSelectedEffect replaces it, and addEffectToTimeline
     * mutates it in place.
     */
    var timelineEffects: ArrayList<TimelineItem> = currentEffectList.invoke()

    // ---- Logic helpers ----------------------------------------------------

    /**
     * Returns whether body effects are offered; without a stored choice one is picked at random and stored.
     */
    private fun isBodyEffectsChosen(): Boolean {
        // Once a value is stored, only the exact string "Body Effects" counts as body; any other
        // stored value means photo effects.
        val prefValue = FileManager.getPrefString("choose_body_or_photo_effects")
        return if (prefValue != null) {
            ToolMenuItems.bodyEffects()
            prefValue == "Body Effects"
        } else {
            // Shuffling the two-element list gives roughly even odds, and storing the outcome
            // makes later instances reuse the same choice.
            val random = Random(System.currentTimeMillis())
            val listA = listOf(1, 0)
            val mutableList = listA.toMutableList()
            mutableList.shuffle(random)
            val shuffledList = mutableList

            // For example, shuffled [0, 1] stores "Body Effects" and returns true, while [1, 0]
            // stores "Photo Effects" and returns false.
            if (shuffledList.first() == 0) {
                ToolMenuItems.bodyEffects()
                FileManager.putPrefString("Body Effects", "choose_body_or_photo_effects")
                true
            } else {
                ToolMenuItems.photoEffects()
                FileManager.putPrefString("Photo Effects", "choose_body_or_photo_effects")
                false
            }
        }
    }

    // ---- Init -------------------------------------------------------------

    /**
     * Populating the button lists
     */
    init {
        // Decides whether the second primary button is body effects or photo effects.
        val bodyEffectsChosen = isBodyEffectsChosen()
        primaryButtons.add(ToolMenuItems.videoEffects())
        if (bodyEffectsChosen) {
            primaryButtons.add(ToolMenuItems.bodyEffects())
        } else {
            primaryButtons.add(ToolMenuItems.photoEffects())
        }
        secondaryButtons.add(ToolMenuItems.replaceVisual())
        secondaryButtons.add(ToolMenuItems.splitAudio())
        secondaryButtons.add(ToolMenuItems.duplicateTool())
        secondaryButtons.add(ToolMenuItems.deleteTool())
    }

    // ---- Public methods ---------------------------------------------------

    /**
     * Reloading the selected effect list
     */
    fun refreshSelectedEffect() {
        val newList = currentEffectList.invoke()
        // If the previously selected uuid is absent from the new list, the selection falls back to
        // the empty-state uuid, which clears hasSelectedEffect.
        val effectToSelect = newList.firstOrNull { it.uuid == selectedEffectUuid }
        timelineEffects = newList
        publishEffectsTimelineList()
        if (effectToSelect == null) {
            val uuid = AppSettings.emptyState.uuid
            updateTimelineSelectedEffectDraftModel(uuid)
            publishSelectedItem(uuid)
        } else {
            updateTimelineSelectedEffectDraftModel(effectToSelect.uuid)
            publishSelectedItem(effectToSelect.uuid)
        }
    }

    /**
     * Adding the passed @param[stickerToAdd] to timeline and resolving collision
     * @param [stickerToAdd] : Sticker to be added
     */
    fun addEffectToTimeline(stickerToAdd: TimelineItem) {
        // Puts the item on row 0 before resolveOverlaps checks it against the existing effects.
        // The item is added only afterward, so it is not in the list while overlaps are resolved.
        stickerToAdd.rowIndex = 0
        resolveOverlaps(stickerToAdd, timelineEffects)
        timelineEffects.add(stickerToAdd)
    }

    /** The header's action: the panel's effects go into the project. */
    fun applyEffects() {
        // Passes timelineEffects itself to the listener.
        listener.setAudioTracks(timelineEffects)
    }

    /**
     * Runs the click action for [buttonItem] unless another click is still being handled.
     */
    fun onButtonItemClicked(buttonItem: ButtonItem) {
        // The handler is created before the busy check, so it is built even when the click is
        // dropped.
        val synchronizedActionHandler = SynchronizedActionHandler(4, buttonItem, this)
        // Checking and setting busy under SyncState.lock keeps two concurrent clicks from both
        // seeing busy as false.
        synchronized(SyncState.lock) {
            if (SyncState.busy) {
                return
            } else {
                SyncState.busy = true
            }
        }
        synchronizedActionHandler.invoke()
        // busy clears 250 ms later on the main looper, so any click in that window is ignored,
        // even if the action has already finished.
        Handler(Looper.getMainLooper()).postDelayed(
            { SyncState.busy = false },
            250L,
        )
    }

    /**
     * Sending the [timelineEffects] to the observer(s) via [SharedV_Model]
     */
    fun publishEffectsTimelineList() {
        // Each call creates a fresh scope, and the finally block cancels it after the single emit.
        // The scope is not tied to viewModelScope.
        val job = Job()
        CoroutineScope(Dispatchers.Main + job).launch {
            try {
                SharedV_Model.emitStickers(timelineEffects)
            } finally {
                job.cancel()
            }
        }
    }

    /**
     * Sending the feature view type to the observer(s)
     * @param newType : Feature type
     */
    fun setFeatureViewType(newType: EditorFeatureViewType) {
        // Playback runs only while the view type is INTERMEDIATE_EFFECTS; any other type pauses
        // it.
        viewTypeState.value = newType
        if (viewTypeState.value == EditorFeatureViewType.INTERMEDIATE_EFFECTS) {
            listener.setPlaying(true)
        } else {
            listener.setPlaying(false)
        }
    }

    /**
     * Stores [uuid] as the selected effect and updates [hasSelectedEffect].
     * @param uuid : New UUID to be selected
     */
    fun updateTimelineSelectedEffectDraftModel(uuid: String) {
        selectedEffectUuid = uuid
        // The coroutine reads selectedEffectUuid when it runs, so after rapid successive calls the
        // flag reflects the latest uuid.
        viewModelScope.launch(Dispatchers.Main) {
            hasSelectedEffectState.value =
                selectedEffectUuid != AppSettings.emptyState.uuid
        }
    }

    /**
     * Being static, this can publish a selection without an instance, using the same one-shot
     * scope pattern as publishEffectsTimelineList.
     */
    companion object {
        /**
         * Publishing the passed UUID through [SharedV_Model]
         * @param[uuid] newly selected sticker
         */
        @JvmStatic
        fun publishSelectedItem(uuid: String) {
            val job = Job()
            CoroutineScope(Dispatchers.Main + job).launch {
                try {
                    SharedV_Model.emitPath(uuid)
                } finally {
                    job.cancel()
                }
            }
        }
    }
}
