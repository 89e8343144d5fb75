/*
 * Represents a speed-change item on the editing timeline. It is serialized under the name
 * "SpeedProcessModel" and keeps its timeline placement next to the timing of the source file. The
 * timeline fields are mutable, while the file fields are fixed at construction. resetToFileTiming
 * rebuilds the timeline fields from the file fields at speed 1. setRange leaves the item
 * unchanged.
 */
package app.timeline.process

import app.timeline.TimelineItem
import com.draranor.editor.data.enums.FeatureTimelineType
import com.draranor.editor.data.enums.ScopeType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("SpeedProcessModel")
data class SpeedProcessModel(
    override var uuid: String,
    override val featureTimelineType: FeatureTimelineType = FeatureTimelineType.Speed,
    override var startTime: Long = 0L,
    override var endTime: Long = 0L,
    var timelineDuration: Long = 0L,
    var timelineSeekTime: Long = 0L,
    override var rowIndex: Int = 0,
    override val data: String = "",
    override var scopeModel: ScopeModel = ScopeModel(ScopeType.NONE),
    var normalSpeed: Float = 1f,
    val fileStartTime: Long = 0L,
    val fileEndTime: Long = 0L,
    val fileDuration: Long = 0L,
    val fileSeekTime: Long = 0L
) : TimelineItem() {

    /**
     * Builds a new instance field by field. scopeModel goes through its own copy(), so edits to
     * the copy's scope do not reach this instance.
     */
    override fun copy(): TimelineItem {
        return SpeedProcessModel(
            uuid = uuid,
            featureTimelineType = featureTimelineType,
            startTime = startTime,
            endTime = endTime,
            timelineDuration = timelineDuration,
            timelineSeekTime = timelineSeekTime,
            rowIndex = rowIndex,
            data = data,
            scopeModel = scopeModel.copy(),
            normalSpeed = normalSpeed,
            fileDuration = fileDuration,
            fileEndTime = fileEndTime,
            fileStartTime = fileStartTime,
            fileSeekTime = fileSeekTime
        )
    }

    /**
     * Returns true only when the other item reports the same type and matches on uuid, row, start,
     * end and speed. The type check runs before the cast.
     */
    override fun overlaps(other: TimelineItem): Boolean {
        return if (featureTimelineType == other.getType2()) {
            other as SpeedProcessModel
            (startTime == other.startTime && rowIndex == other.rowIndex
                    && endTime == other.endTime
                    && uuid == other.uuid && normalSpeed == other.normalSpeed)
        } else {
            false
        }
    }

    override fun getType2(): FeatureTimelineType {
        return featureTimelineType
    }

    override fun setRange(startTime: Long, endTime: Long, updateProcessModel: Boolean) {
        // do nothing
    }

    /**
     * Example: with startTime 200, fileStartTime 1000 and fileEndTime 5000, endTime becomes 200 +
     * 4000 = 4200. Duration and seek time take the file values unchanged.
     */
    fun resetToFileTiming() {
        this.normalSpeed = 1f

        this.timelineDuration = (fileDuration / 1f).toLong()
        this.timelineSeekTime = (fileSeekTime / 1f).toLong()
        this.endTime = this.startTime + ((fileEndTime - fileStartTime) / 1f).toLong()
    }


    /**
     * Prints only the file timing and the speed, not the timeline fields.
     */
    override fun toString(): String {
        return "SpeedProcessModel{\n" +
                "\t fileStartTime=$fileStartTime,\n" +
                "\t fileEndTime=$fileEndTime,\n" +
                "\t fileDuration=$fileDuration,\n" +
                "\t fileSeekTime=$fileSeekTime,\n" +
                "\t normalSpeed=$normalSpeed\n" +
                "}"
    }
}
