/*
 * Builds the editor's tool buttons for the selected video clip and handles their clicks. Creation
 * restores a shuffled order of the optional feature items from preferences, or makes and saves a
 * new one. It then takes the clip list from getVideoList, starts loading it and builds the
 * buttons. refreshButtons rebuilds the whole list from scratch on each call. onButtonClick lets
 * one click through at a time using the shared SyncState flag, and updateSelectedFile writes the
 * edited clip back into videoList and passes the list to the listener.
 */
package app.editor.fileediting

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.ViewModel
import app.AppSettings
import app.editor.model.FileConfigModel
import app.editor.toolmenu.ButtonConstants
import app.editor.toolmenu.ToolMenuItems
import app.editor.viewmodel.EditorController
import app.model.ButtonItem
import app.device.AnalyticsLogger
import app.firebase.FirebaseService
import app.firebase.RemoteConfigService
import app.state.StateUtils
import app.storage.SyncState
import app.storage.ClearFlagTask
import app.storage.FileManager
import app.ffmpeg.FFmpegTaskQueue
import app.timeline.TimelineItem
import editor.compose.bridge.ShowDialogAction
import app.editor.timeline.label2
import com.draranor.editor.data.enums.EditorFeatureType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.flow.MutableStateFlow

class EditOptionsViewModel(
    val getVideoList: () -> ArrayList<FileConfigModel>,
    val getAudioList: () -> ArrayList<TimelineItem>,
    val listener: EditorController,
    val selectedFileConfig: MutableState<FileConfigModel>,
    val onDismissView: () -> Unit
) : ViewModel() {

    /**
     * Filled from getVideoList once in init; updateSelectedFile replaces entries in place, and
     * refreshButtons reads its size to decide whether delete is enabled.
     */
    var videoList: ArrayList<FileConfigModel> = arrayListOf()

    val buttons = SnapshotStateList<ButtonItem>()
    val selectedIndex = StateUtils.createState(0)

    val backButton = ButtonItem(
        EditorFeatureType.BACK.featureName,
        true,
        ButtonConstants.back
    )
    /**
     * Ten optional feature items; randomIndices holds positions into this list, so its order
     * decides which three of them refreshButtons can show.
     */
    val optionItems = arrayListOf(
        ToolMenuItems.animationPresets(), ToolMenuItems.effectsPanel(),
        ToolMenuItems.isolateVoice(), ToolMenuItems.removeBgItem,
        ToolMenuItems.beatsItem, ToolMenuItems.reduceNoise(),
        ToolMenuItems.audioEffectsItem, ToolMenuItems.enhanceVoice(),
        ToolMenuItems.opacityItem, ToolMenuItems.maskItem
    )

    /**
     * A permutation of optionItems' positions, saved as a comma-joined string so the same shuffled
     * order is reused on later creations.
     */
    var randomIndices = ArrayList<Int>()
    val loadingState = StateUtils.createState(false)

    /** The "Reversing" dialog shows while a clip's reverse runs, with its progress in percent. */
    val showReversingDialog = MutableStateFlow(false)
    val reversingProgress = MutableStateFlow(0)

    /** The dialog's cancel: drops the queued FFmpeg work of the reverse and closes the dialog. */
    fun cancelReversing() {
        FFmpegTaskQueue.getInstance().cancelAll()
        showReversingDialog.value = false
    }

    /**
     * Calls listener.refreshUi() each time the lambda is invoked, not once at construction.
     */
    val refreshAction = { listener.refreshUi() }

    init {
        // Read before refreshButtons runs, because the buttons pick items by these indices. With
        // ten option items a valid value is ten digits and nine commas, 19 characters; a null or
        // differently sized value leads to a new shuffle.
        val storedIndices = FileManager.getPrefString("edit_option_random_list_index")

        // The stored order is only reused when it holds one single-digit index per option item
        if (storedIndices == null || storedIndices.length != optionItems.size * 2 - 1) {
            // Fills 0 until 10 in order, then shuffles and saves the joined string under the same
            // key it was read from.
            for (i in optionItems.indices step 1) {
                this.randomIndices.add(i)
            }
            randomIndices.shuffle()
            val value = randomIndices.joinToString(",")
            FileManager.putPrefString(value, "edit_option_random_list_index")
        } else {
            val l = storedIndices.split(",").map { it.toInt() }.toMutableList()
            randomIndices = l as ArrayList<Int>
        }
        // videoList has to be set before refreshButtons, which enables delete only when the list
        // holds more than one clip.
        videoList = getVideoList.invoke()
        launchListLoad(videoList)
        refreshButtons()
    }

    /**
     * Runs the dialog action for the clicked button and posts ClearFlagTask to the main looper 250
     * ms later; a click arriving while SyncState.busy is true returns at once and does nothing.
     */
    fun onButtonClick(buttonItem: ButtonItem) {
        val action =  ShowDialogAction(1, this, buttonItem)
        // Ignores clicks while a previous click is still being handled
        synchronized(SyncState.lock) {
            if (SyncState.busy) {
                return
            }
            SyncState.busy = true
        }
        // Invoked after the lock is released, so a slow action does not hold up other threads
        // waiting on SyncState.lock.
        action.invoke()
        Handler(Looper.getMainLooper()).postDelayed(ClearFlagTask(), 250L)
    }

    /**
     * Writes a copy of the current selection into videoList at the position whose label2 matches,
     * the last match winning, then hands the whole list to the listener. With an empty videoList
     * nothing is replaced and an empty list is passed on.
     */
    fun updateSelectedFile() {
            val selectedFile = selectedFileConfig.value
            var selectedIndex = 0
            for (file in videoList) {
                if (file.label2 == selectedFile.label2) {
                    selectedIndex = (videoList.indexOf(file))
                }
            }
            if (selectedIndex < videoList.size) {
                videoList[selectedIndex] = selectedFile.copy()
            }
            listener.addElements(videoList)
    }

    /**
     * Eleven fixed tools come in a fixed order. When the remote config flag is on, three optional
     * items from optionItems at randomIndices 0, 1 and 2 go after audio volume, after the adjust
     * tool and after the filter tool, making fourteen. The observable buttons list is cleared
     * first and refilled only at the end.
     */
    fun refreshButtons() {
        buttons.clear()
        val buttonList = arrayListOf<ButtonItem>()
        var configuredTool = ToolMenuItems.splitAudio()
        val copiedItem = configuredTool.copy()
        buttonList.add(copiedItem)
        val toolItem = ToolMenuItems.deleteTool().copy()
        buttonList.add(toolItem)
        buttonList.add(ToolMenuItems.reverseItem)
        val toolItem1 = ToolMenuItems.audioVolume().copy()
        buttonList.add(toolItem1)

        if (((AnalyticsLogger.firebaseService as FirebaseService).remoteConfig as RemoteConfigService).config.flag) {
            buttonList.add(optionItems[randomIndices[0]])
        }
        val toolItem2 = ToolMenuItems.quaternaryTool().copy()
        buttonList.add(toolItem2)

        val toolItem3 = ToolMenuItems.presetTool().copy()
        buttonList.add(toolItem3)

        val toolItem4 = ToolMenuItems.addAdjust().copy()
        buttonList.add(toolItem4)
        if (((AnalyticsLogger.firebaseService as FirebaseService).remoteConfig as RemoteConfigService).config.flag) {
            buttonList.add(optionItems[randomIndices[1]])
        }

        // While the clip's own sound is extracted the recover item shows in this slot; otherwise
        // the extract item fills it.
        if (listener.hasChanges())
            buttonList.add(ToolMenuItems.recoverAudio().copy())
        else
            buttonList.add(ToolMenuItems.extractAudio().copy())

        val toolItem5 = ToolMenuItems.duplicateTool().copy()
        buttonList.add(toolItem5)

        val toolItem6 = ToolMenuItems.addFilter().copy()
        buttonList.add(toolItem6)
        if (((AnalyticsLogger.firebaseService as FirebaseService).remoteConfig as RemoteConfigService).config.flag) {
            buttonList.add(optionItems[randomIndices[2]])
        }
        buttonList.add(ToolMenuItems.replaceItem)
        val updatedList = arrayListOf<ButtonItem>()
        // Delete needs more than one video (the last clip stays). Audio volume is turned off while
        // the clip's sound is extracted.
        buttonList.forEach {
            if (it.name == ToolMenuItems.deleteTool().name) {
                it.isEnabled = videoList.size > 1
            }

            if (it.name == ToolMenuItems.audioVolume().name) {
                it.isEnabled = !listener.hasChanges()
            }
            updatedList.add(it)
        }

        val list2 = ArrayList<ButtonItem>()
        // Runs after the loop above, so an empty selection turns off buttons that loop may have
        // enabled, delete and audio volume included.
        buttonList.forEach {
            // A selection whose label2 equals that of AppSettings.emptyData disables every button.
            // The when below then sets each listed name back to enabled, so those items are
            // enabled whatever the selection.
            if (selectedFileConfig.value.label2 == AppSettings.emptyData.label2) {
                it.isEnabled = false
            }
            when (it.name) {
                ToolMenuItems.animationPresets().name, ToolMenuItems.effectsPanel().name -> it.isEnabled =
                    true
                ToolMenuItems.isolateVoice().name, ToolMenuItems.reverseItem.name,
                ToolMenuItems.replaceItem.name, ToolMenuItems.removeBgItem.name,
                ToolMenuItems.beatsItem.name ->
                    it.isEnabled = true
                ToolMenuItems.reduceNoise().name, ToolMenuItems.maskItem.name,
                ToolMenuItems.audioEffectsItem.name, ToolMenuItems.opacityItem.name ->
                    it.isEnabled = true
                ToolMenuItems.enhanceVoice().name -> it.isEnabled = true
            }

            list2.add(it)
        }
        // The isEnabled changes from both loops were made on these same objects, so they show in
        // buttons.
        buttons.addAll(buttonList)
    }

    companion object {
        /**
         * Starts ListLoadTask for the list on the main dispatcher in a new scope; each call makes
         * a fresh Job, used as the scope's job and also handed to the task.
         */
        fun launchListLoad(list: ArrayList<FileConfigModel>) {
            val job = Job()
            CoroutineScope(Dispatchers.Main + job).launch(block = ListLoadTask(list, job))
        }
    }
}
