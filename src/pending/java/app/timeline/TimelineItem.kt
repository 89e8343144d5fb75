package app.timeline

import app.timeline.process.ScopeModel
import com.draranor.editor.data.enums.FeatureTimelineType
import kotlinx.serialization.Serializable

/**
 * Because the class is abstract, kotlinx can only serialize it polymorphically, through the
 * serializers of its concrete subclasses.
 */
@Serializable
abstract class BaseTimeline {
    abstract var name: String
    abstract var startTime: Long
    abstract var trackIndex: Int
    abstract var style: ScopeModel?

    abstract val type: FeatureTimelineType
    abstract var duration: Long

    abstract val label: String

    abstract fun setRange(start: Long, end: Long, trim: Boolean)

    abstract fun overlaps(other: BaseTimeline): Boolean

    abstract fun copy(): BaseTimeline
}
