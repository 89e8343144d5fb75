package app.editor.model

import app.timeline.TimelineItem
import app.timeline.process.ScopeModel
import app.timeline.process.SpeedProcessModel
import app.timeline.process.TransitionProcessModel
import com.draranor.editor.data.enums.FeatureTimelineType
import com.draranor.editor.data.enums.ScopeType
import kotlinx.serialization.Serializable

/**
 * One clip of the project: its file (uri, compressed copy, probed duration, rotation and size),
 * where it sits on the timeline, and the transition into the next clip. The uuid names the clip.
 */
@Serializable
data class FileConfigModel(
    override var rowIndex: Int = 0,
    var fileUri: String = "",
    var compressedUri: String? = null,
    var fileName: String = "",
    var duration: Long = 0L,
    var rotation: Float = 0f,
    var fileWidth: Int = 0,
    var fileHeight: Int = 0,
    var seekTime: Long = 0L,
    var fileSeekTime: Long = 0L,
    var isVideoReversed: Boolean = false,
    var reversedFilePath: String? = null,
    var transitionProcessModel: TransitionProcessModel = TransitionProcessModel(),
    var linkedId: String? = null,
    // The clip's playback speed (normalSpeed, 1 = as recorded), set in the speed panel.
    var speedProcessModel: SpeedProcessModel = SpeedProcessModel(uuid = "-1"),
    override var uuid: String = "-1",
    override var featureTimelineType: FeatureTimelineType = FeatureTimelineType.None,
    override var startTime: Long = 0L,
    override var endTime: Long = 0L,
    override var data: String = "",
    override var scopeModel: ScopeModel = ScopeModel(ScopeType.NONE),
) : TimelineItem() {

    override fun setRange(start: Long, end: Long, trim: Boolean) {
        startTime = start
        endTime = end
    }

    // True for the same clip at the same place on the timeline.
    override fun overlaps(other: TimelineItem): Boolean =
        other is FileConfigModel && uuid == other.uuid && startTime == other.startTime &&
                endTime == other.endTime && rowIndex == other.rowIndex

    // The names the editor's view model reads: the id is the uuid and the duration the clip's span
    // on the timeline.
    fun fileId(): String = uuid

    fun fileUri(): String = fileUri

    fun durationMs(): Long = endTime - startTime

    // The clip's file as the timeline, the engine and the exporter resolve it.
    val displayPath: String get() = fileUri

    // The clip's span on the timeline, which the timeline and the engine lay the clips out by.
    val timelineDuration: Long get() = endTime - startTime

    // The clip's trimmed length, the engine's play and export windows from its seek time: its span.
    val trimmedDuration: Long get() = timelineDuration

    override fun copy(): FileConfigModel =
        copy(transitionProcessModel = transitionProcessModel.copy(), scopeModel = scopeModel.copy(),
            speedProcessModel = speedProcessModel.copy() as SpeedProcessModel)
}
