/*
 * An audio clip on the timeline that pairs a file with an offset into it (seekTime), a volume and
 * a timeline start and end. setRange keeps the offset in step when one edge is trimmed, so each
 * timeline point still plays the same audio. getTrimRange turns the placement back into a range
 * within the file. copy builds an independent snapshot, and overlaps compares two clips field by
 * field.
 */
package adjustment

import app.serialization.BooleanSerializer
import app.state.StateHolder
import app.state.StateUtils
import app.timeline.TimelineItem
import app.timeline.process.ScopeModel
import com.draranor.editor.data.enums.FeatureTimelineType
import com.draranor.editor.data.enums.ScopeType
import file.models.AudioFileModel
import kotlinx.serialization.Serializable

@Serializable
data class AudioFileDraftModel(
    var fileModel : AudioFileModel = AudioFileModel(),
    var seekTime: Long = 0,
    var volume: Int = 100,
    override var uuid: String = "-1",
    override var featureTimelineType: FeatureTimelineType = FeatureTimelineType.Audio,
    override var startTime: Long = 0L,
    override var endTime: Long = 0L,
    override var rowIndex : Int = 0,
    override var data : String = "",
    override var scopeModel: ScopeModel = ScopeModel(ScopeType.NONE),
    @Serializable(with = BooleanSerializer::class)
    var forceRecompose: StateHolder<Boolean> = StateUtils.createState(false)
): TimelineItem() {

    override fun copy(): TimelineItem {
        // Gives the copy a fresh state holder, so its recompose flag is not shared with this clip.
        return AudioFileDraftModel(
            fileModel.copy(),
            seekTime,
            volume,
            uuid,
            featureTimelineType,
            startTime,
            endTime,
            rowIndex,
            data,
            scopeModel.copy(),
            forceRecompose = StateUtils.createState(forceRecompose.getValue())
        )
    }

    override fun setRange(newStart: Long, newEnd: Long, ignoreLimit: Boolean) {
        // Only moving one edge counts as a trim; moving both edges shifts the clip and leaves
        // seekTime unchanged.
        if (newStart == startTime || newEnd == endTime) {
            // Moving a single edge beyond the available audio clamps it to the file bounds
            if ((newEnd == endTime && newStart < startTime && startTime - newStart >= seekTime) ||
                (newStart == startTime && newEnd > endTime && newEnd - (startTime - seekTime) > fileModel.duration)
            ) {
                if (newStart < startTime) {
                    // With seekTime 300 and startTime 1000, the start stops at 700 and seekTime
                    // becomes 0.
                    startTime -= seekTime
                    seekTime = 0
                }
                if (newEnd > endTime) {
                    // With duration 10000, seekTime 2000 and startTime 0, endTime becomes 8000.
                    endTime = startTime + (fileModel.duration - seekTime)
                }
                return
            }
            // Moving the start right by 500 with seekTime 1000 makes seekTime 1500. Moving only
            // the end adds 0.
            seekTime += (newStart - startTime)
            startTime = newStart
            endTime = newEnd
            return
        }
        startTime = newStart
        endTime = newEnd
    }

    override fun overlaps(
        other: TimelineItem
    ): Boolean {
        if (featureTimelineType == other.featureTimelineType) {
            // Any other item with the same feature type must be an AudioFileDraftModel, or this
            // cast throws.
            other as AudioFileDraftModel
            return fileModel.fileUri == other.fileModel.fileUri &&
                    seekTime == other.seekTime &&
                    volume == other.volume &&
                    startTime == other.startTime &&
                    rowIndex == other.rowIndex &&
                    endTime == other.endTime &&
                    uuid == other.uuid
        }
        return false
    }

    fun getTrimRange(): Pair<Long, Long> {
        // With seekTime 2000, startTime 5000 and endTime 8000, this returns (2000, 5000).
        return seekTime to seekTime + (endTime - startTime)
    }
}
