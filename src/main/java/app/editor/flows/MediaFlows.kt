/*
 * Serves as a process-wide hub of media state: plain boolean playback flags plus shared flows for
 * paths, timeline stickers, layers and feature toggles. Every flow is a default MutableSharedFlow
 * with no replay or buffer. An emit suspends until each current collector takes the value, and the
 * value is dropped when nobody collects. The flags are plain vars with no synchronisation.
 */
package app.editor.flows

import app.editor.model.FileConfigModel
import app.timeline.TimelineItem
import com.draranor.editor.data.enums.EditorFeatureViewType
import kotlinx.coroutines.flow.MutableSharedFlow

object MediaFlows {
    var isPlaying: Boolean = false
    var isMuted: Boolean = false
    var isLooping: Boolean = false
    var isReady: Boolean = false

    val mediaFlow = MutableSharedFlow<ArrayList<FileConfigModel>>()

    var isSeeking: Boolean = false
    /**
     * The public pathFlow is this same mutable instance, so outside code can both emit and
     * collect; emitPath is only a shortcut to it.
     */
    private val _pathFlow = MutableSharedFlow<String?>()
    val pathFlow = _pathFlow

    /**
     * A null path is a valid value and reaches collectors like any other.
     */
    suspend fun emitPath(item: String?) {
        pathFlow.emit(value = item)
    }

    private val _stickerListFlow = MutableSharedFlow<ArrayList<TimelineItem>?>()
    val stickerListFlow = _stickerListFlow

    /**
     * Emits the list exactly as given; the flow's type allows null, but this function accepts only
     * non-null lists.
     */
    suspend fun emitStickers(item: ArrayList<TimelineItem>) {
        stickerListFlow.emit(item)
    }

    private val _layerFlow = MutableSharedFlow<TimelineItem>()
    val layerFlow = _layerFlow

    private val _trimFlow = MutableSharedFlow<Boolean?>()
    val trimFlow = _trimFlow

    private val _volumeFlow = MutableSharedFlow<Boolean?>()
    val volumeFlow = _volumeFlow

    private val _speedFlow = MutableSharedFlow<Boolean?>()
    val speedFlow = _speedFlow

    private val _cropFlow = MutableSharedFlow<Boolean>()
    val cropFlow = _cropFlow

    /**
     * The nullable type lets collectors receive null as a distinct event alongside real view
     * types.
     */
    private val _filterFlow = MutableSharedFlow<EditorFeatureViewType?>()
    val filterFlow = _filterFlow

    private val _exportFlow = MutableSharedFlow<Boolean>()
    val exportFlow = _exportFlow
}
