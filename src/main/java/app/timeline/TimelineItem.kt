package app.timeline

import app.timeline.process.ScopeModel
import com.draranor.editor.data.enums.FeatureTimelineType
import kotlinx.serialization.Serializable

/**
 * Because the class is abstract, kotlinx can only serialize it polymorphically, through the
 * serializers of its concrete subclasses.
 */
@Serializable
abstract class TimelineItem {
    abstract var uuid: String
    abstract val featureTimelineType: FeatureTimelineType
    abstract var startTime: Long
    abstract var endTime: Long
    abstract var rowIndex: Int
    abstract val data: String
    abstract var scopeModel: ScopeModel

    abstract fun setRange(start: Long, end: Long, trim: Boolean)

    abstract fun overlaps(other: TimelineItem): Boolean

    // Each subclass overrides copy() or deepCopy(); both give a copy that shares no scope model.
    open fun copy(): TimelineItem = deepCopy()

    open fun deepCopy(): TimelineItem = copy()

    // The accessors below are the names the compiled callers use: label2 is the uuid, name the
    // data, track index the row and style the scope.
    open fun getLabel2(): String = uuid
    open fun getType2(): FeatureTimelineType = featureTimelineType
    open fun getName(): String = data
    open fun setName(name: String) { uuid = name }
    open fun getEndTime2(): Long = endTime
    open fun setEndTime2(end: Long) { endTime = end }
    open fun getTrackIndex(): Int = rowIndex
    open fun setTrackIndex(index: Int) { rowIndex = index }
    open fun getStyle(): ScopeModel = scopeModel
    open fun setStyle(style: ScopeModel) { scopeModel = style }
}
