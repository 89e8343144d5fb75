package app.timeline.process

import com.draranor.editor.data.enums.FeatureTimelineType
import com.draranor.editor.data.enums.ScopeType
import kotlinx.serialization.Serializable
import app.timeline.TimelineItem

/**
 * This class is responsible for handling scale process on timeline
 * this timeline item is also a TimelineItem
 * it has start time and end time
 * @param scale is the scale value
 * @param uuid -> is the unique identifier for this timeline item
 *
 * rowIndex is for the position on the timeline it belongs to
 *
 */
@Serializable
data class ScaleProcessModel(
    var scale: Float = 1f,
    override var uuid: String,
    override val featureTimelineType: FeatureTimelineType = FeatureTimelineType.Scale,
    override var startTime: Long = 0,
    override var endTime: Long = 0,
    override var rowIndex: Int = 0,
    override val data: String = "",
    override var scopeModel: ScopeModel = ScopeModel(scopeType = ScopeType.NONE),
) :
    TimelineItem() {

    // Copy that does not share the scope model with this item
    override fun deepCopy(): TimelineItem = copy(scopeModel = scopeModel.copy())

    /**
     * Both ends are written as given, whatever isStartTime says; the second argument becomes
     * endTime unchanged, so passing 2000 sets endTime to 2000.
     */
    override fun setRange(start: Long, duration: Long, isStartTime: Boolean) {
        startTime = start
        endTime = duration
    }

    // True when the other item has the same type, position, times, uuid and scale value
    override fun overlaps(other: TimelineItem): Boolean {
        if (featureTimelineType == other.featureTimelineType) {
            // Assumes every item of the Scale type is a ScaleProcessModel; any other class would
            // make this cast throw ClassCastException.
            other as ScaleProcessModel
            // Float equality follows IEEE rules, so a NaN scale never matches.
            if (startTime == other.startTime && rowIndex == other.rowIndex && endTime == other.endTime && scale == other.scale && uuid == other.uuid)
                return true
        }
        return false
    }

}
