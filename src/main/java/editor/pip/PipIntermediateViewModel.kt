/*
 * Keeps the overlay panel's list and selection and pushes them out through MediaFlows.
 * Construction fetches the file configs from the provider once, publishes them and starts with
 * nothing selected. reload republishes that same list and the current key after the controller
 * refreshes undo controls and export. selectItem only updates local state, while reload,
 * addOverlay and selectEmptyState publish a key.
 */
package editor.pip

import app.AppSettings
import app.editor.model.FileConfigModel
import app.editor.toolmenu.ToolMenuItems
import com.draranor.editor.data.enums.EditorFeatureViewType
import com.draranor.editor.data.enums.VideoLayerType
import app.editor.viewmodel.EditorController
import app.editor.flows.MediaFlows
import app.model.ButtonItem
import com.draranor.editor.data.enums.FeatureTimelineType
import com.draranor.editor.data.interfaces.FeatureTimelineModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.state.MutableState
import app.state.StateUtils

class PipIntermediateViewModel(
    getPipFileConfigModel: () -> ArrayList<FileConfigModel>,
    val listener: EditorController
) {
    val modelProvider: () -> ArrayList<FileConfigModel> = getPipFileConfigModel
    var timelineModels = arrayListOf<FileConfigModel>()

    val hasSelection: MutableState<Boolean>
    var selectedKey: String
    val selectedType: MutableState<FeatureTimelineType>

    companion object {
        val defaultOptions: ArrayList<ButtonItem> =
            arrayListOf(ToolMenuItems.addOverlayItem)

        val recentOptions: ArrayList<ButtonItem> = arrayListOf()

        // Each call launches one coroutine on the main dispatcher in a fresh scope. Cancelling the
        // job in finally ends that scope once the emit returns or fails, so nothing stays alive
        // between calls.
        fun publishLatestList(list: ArrayList<FeatureTimelineModel>) {
            val job = Job()
            CoroutineScope(Dispatchers.Main + job).launch {
                try {
                    MediaFlows.emitStickers(list)
                } finally {
                    job.cancel()
                }
            }
        }

        fun publishSelectedItem(key: String) {
            val job = Job()
            CoroutineScope(Dispatchers.Main + job).launch {
                try {
                    MediaFlows.emitPath(key)
                } finally {
                    job.cancel()
                }
            }
        }
    }

    init {
        // The provider is called only here, so later reloads reuse this list instead of fetching a
        // new one.
        timelineModels = modelProvider()
        @Suppress("UNCHECKED_CAST")
        publishLatestList(timelineModels as ArrayList<FeatureTimelineModel>)
        hasSelection = StateUtils.createState(false)
        selectedType = StateUtils.createState(FeatureTimelineType.None)
        // The empty-state key marks that nothing is selected, and selectItem compares labels
        // against the same key.
        selectedKey = AppSettings.emptyState.key
    }

    /**
     * The controller refreshes undo controls and prepares export before the list and the current
     * key are emitted again.
     */
    fun reload() {
        listener.setControls(undo = true)
        listener.prepareExport()
        @Suppress("UNCHECKED_CAST")
        publishLatestList(timelineModels as ArrayList<FeatureTimelineModel>)
        publishSelectedItem(selectedKey)
    }

    fun selectItem(item: FeatureTimelineModel) {
        // Selecting the empty state itself clears the flag, because its label equals the empty
        // key. The key is stored but not published here.
        hasSelection.setValue(item.getLabel2() != AppSettings.emptyState.key)
        selectedType.setValue(item.getType2())
        selectedKey = item.getLabel2()
    }

    /** Leaves the overlay panel: the canvas drops its overlay selection and the editor shows all features. */
    fun addOverlay() {
        listener.setTimeline(AppSettings.defaultState)
        publishSelectedItem(AppSettings.emptyState.key)
        listener.openFeature(EditorFeatureViewType.ALL)
    }

    /** The add-overlay option opens the video picker for the overlay layer. */
    fun onOptionSelected(item: ButtonItem) {
        if (item.name == ToolMenuItems.addOverlayItem.name) {
            listener.setLayerType(VideoLayerType.OVERLAY)
        }
    }

    fun selectEmptyState() {
        selectItem(AppSettings.emptyState)
        // Unlike selectItem alone, this also tells listeners that no overlay is selected.
        publishSelectedItem(AppSettings.emptyState.key)
    }

    /** The options of a selected overlay no longer apply. */
    fun disableAllOptions() {
        recentOptions.forEach { it.isEnabled = false }
    }
}
