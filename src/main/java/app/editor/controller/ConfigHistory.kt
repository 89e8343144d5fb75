/*
 * Keeps an undo history of visual configs read from a ConfigListener and saves the latest one.
 * recordChange compares the listener's config with the last snapshot, appends it when they differ,
 * clears the redo list and calls saveConfig. saveConfig serializes the config and configFile to
 * JSON for the native wrapper. undo rebuilds the last snapshot and passes it to listener.apply.
 * configFile and listener are lateinit and must be set first.
 */
package app.editor.controller

import app.draft.DraftJniHolder
import app.editor.model.DraftCardModel
import app.editor.model.VisualConfigModel
import app.serialization.JsonFactory
import com.draranor.editor.data.enums.ConfigOperations

open class ConfigHistory {

    /**
     * Recorded configs, oldest first; undo reads the last entry.
     */
    var snapshots = ArrayList<VisualConfigModel>()
    /**
     * Cleared whenever recordChange stores a new snapshot.
     */
    var redoSnapshots = ArrayList<VisualConfigModel>()
    lateinit var configFile: DraftCardModel
    /**
     * While true, recordChange stores and saves nothing.
     */
    var dirty = false
    lateinit var listener: ConfigListener

    /**
     * Stores the current config unless [dirty] is set or the config matches the last snapshot
     * once screen sizes and the operation lists are left out.
     */
    fun recordChange() {
        val snapshots = this.snapshots
        var shouldRecord = false

        if (!dirty) {
            if (snapshots.isNotEmpty()) {
                // Compared on a copy so zeroing the sizes leaves the stored snapshot intact.
                val last = snapshots.last().copy()
                val current = listener.current()
                last.playerViewWidth = 0
                last.playerViewHeight = 0
                last.addOperation(ConfigOperations.ScreenDimensions)
                current.playerViewWidth = 0
                current.playerViewHeight = 0
                current.addOperation(ConfigOperations.ScreenDimensions)
                last.canvasWidth = 0
                last.canvasHeight = 0
                last.addOperation(ConfigOperations.ScreenDimensions)
                current.canvasWidth = 0
                current.canvasHeight = 0
                current.addOperation(ConfigOperations.ScreenDimensions)
                last.updateConfigOperationList(ArrayList())
                current.updateConfigOperationList(ArrayList())
                // Example: configs that differ only in canvasWidth, 1080 versus 720, both get 0,
                // the JSON strings match and nothing is recorded.
                shouldRecord = JsonFactory.createJson().encodeToString(VisualConfigModel.serializer(), last) !=
                    JsonFactory.createJson().encodeToString(VisualConfigModel.serializer(), current)
            } else {
                shouldRecord = true
            }
        }

        if (!shouldRecord) {
            return
        }
        // Stores a new listener.current() result rather than the value just compared.
        snapshots.add(listener.current())
        redoSnapshots.clear()
        saveConfig()
    }

    fun saveConfig() {
        val current = listener.current()
        val configStr = JsonFactory.createJson().encodeToString(VisualConfigModel.serializer(), current)
        val stateJson = JsonFactory.createJson().encodeToString(DraftCardModel.serializer(), configFile)
        val file = configFile
        DraftJniHolder.jniWrapper.saveTempData(
            file.projectId,
            file.projectTitle,
            stateJson,
            configStr
        )
    }

    fun undo() {
        val snapshots = this.snapshots
        val current = listener.current()
        val width = current.playerViewWidth
        val height = current.playerViewHeight
        // snapshots.last() throws on an empty list, so at least one snapshot is needed.
        val changedOperations = current.getChangedOperations(snapshots.last())
        // The copy gets the operations that changed between current and snapshot, and keeps the
        // current player view size.
        snapshots.last().copy().apply {
            updateConfigOperationList(changedOperations)
            playerViewWidth = width
            playerViewHeight = height
            addOperation(ConfigOperations.ScreenDimensions)
            listener.apply(this)
        }
    }
}
