/*
 * Represents one flip step on a timeline row as a mutable, serializable TimelineItem. It carries a
 * FlipTypes value, a time span, a row index, a uuid label, a data string and a ScopeModel style.
 * uuid is the only constructor parameter without a default, so it must always be supplied. Setters
 * change the span, row, style and uuid in place, and copy() yields a separate item with the same
 * values. equals and hashCode cover every field, while overlaps() checks a narrower set.
 */
package app.timeline.process

import app.timeline.TimelineItem
import com.draranor.editor.data.enums.FeatureTimelineType
import com.draranor.editor.data.enums.FlipTypes
import com.draranor.editor.data.enums.ScopeType
import kotlinx.serialization.Serializable

@Serializable
class FlipProcessModel(
    var frameFlip: FlipTypes = FlipTypes.NONE,
    override var uuid:String,
    override val featureTimelineType:FeatureTimelineType = FeatureTimelineType.Flip,
    override var startTime:Long = 0L,
    override var endTime:Long = 0L,
    override var rowIndex:Int = 0,
    override val data: String = "",
    override var scopeModel: ScopeModel = ScopeModel(ScopeType.NONE),
): TimelineItem() {

    /**
     * Keeps uuid, frameFlip, the span and the row, so overlaps() is true between an item and its
     * copy; only scopeModel is passed through its own copy() rather than as the same reference.
     */
    override fun copy(): TimelineItem {
        return FlipProcessModel(
            frameFlip,
            uuid,
            featureTimelineType,
            startTime,
            endTime,
            rowIndex,
            data,
            scopeModel.copy()
        )
    }

    /**
     * Compares all eight constructor fields with ==, so two items built from the same values, for
     * example through copy(), are equal whenever their ScopeModel values compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FlipProcessModel) return false

        val model = other

        if (frameFlip != model.frameFlip) return false
        if (uuid != model.uuid) return false
        if (featureTimelineType != model.featureTimelineType) return false
        if (startTime != model.startTime) return false
        if (endTime != model.endTime) return false
        if (rowIndex != model.rowIndex) return false
        if (data != model.data) return false
        if (scopeModel != model.scopeModel) return false

        return true
    }

    fun getDuration(): Long {
        return this.startTime
    }

    override fun getLabel2(): String {
        return this.uuid
    }

     override fun getName(): String {
        return data
    }


    override fun getStyle(): ScopeModel {
        return scopeModel
    }

    override fun getTrackIndex(): Int {
        return this.rowIndex
    }

    override fun getType2(): FeatureTimelineType {
        return featureTimelineType
    }

    /**
     * Folds the same eight fields as equals in the same order, multiplying by 31 before each
     * addition, so items that are equal under equals also produce the same hash.
     */
    override fun hashCode(): Int {
        var result = frameFlip.hashCode()
        result = 31 * result + uuid.hashCode()
        result = 31 * result + featureTimelineType.hashCode()
        result = 31 * result + startTime.hashCode()
        result = 31 * result + endTime.hashCode()
        result = 31 * result + rowIndex.hashCode()
        result = 31 * result + data.hashCode()
        result = 31 * result + scopeModel.hashCode()
        return result
    }

    /**
     * Matches only an item of the same FeatureTimelineType with the same start, end, row, uuid and
     * frameFlip; data and scopeModel are left out, so two items that differ only in style still
     * count as overlapping.
     */
    override fun overlaps(item: TimelineItem): Boolean {
        return if ( this.featureTimelineType == item.getType2() ){
            val model = item as FlipProcessModel
            (startTime == model.startTime) && (rowIndex == model.rowIndex) && ( endTime == model.endTime ) && (uuid == model.uuid) && (frameFlip == model.frameFlip)
        }else{
            false
        }
    }

    fun setDuration(startTime: Long) {
        this.startTime = startTime
    }

    override fun setName(uuid: String) {
        this.uuid = uuid
    }

    override fun setRange(startTime: Long, endTime: Long, flag: Boolean) {
        this.startTime = startTime
        this.endTime = endTime
    }


    override fun setStyle(scopeModel: ScopeModel) {
        this.scopeModel = scopeModel
    }

    override fun setTrackIndex(rowIndex: Int) {
        this.rowIndex = rowIndex
    }

    override fun toString(): String {
        return "FlipProcessModel(frameFlip=$frameFlip, uuid=$uuid, featureTimelineType=$featureTimelineType, startTime=$startTime, endTime=$endTime, rowIndex=$rowIndex, data=$data, scopeModel=$scopeModel)"
    }
}
