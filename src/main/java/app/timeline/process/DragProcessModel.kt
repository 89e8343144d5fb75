/*
 * Represents one drag step on a timeline row as a mutable, serializable TimelineItem. It holds a
 * frame coordinate pair, a time span, a row index, a uuid label, a data string and a ScopeModel
 * style. Callers change it in place through the setters (setRange, setTrackIndex, setStyle,
 * setName) and read it back through the matching getters, while copy() builds a separate item with
 * the same values. Value equality covers every constructor field, whereas overlaps() is a narrower
 * test that ignores data and scopeModel.
 */
package app.timeline.process

import app.timeline.TimelineItem
import com.draranor.editor.data.enums.FeatureTimelineType
import com.draranor.editor.data.enums.ScopeType
import kotlinx.serialization.Serializable

@Serializable
class DragProcessModel(
    var frameCoordinateX: Float = 0f,
    var frameCoordinateY: Float = 0f,
    override var uuid: String = "-1",
    override val featureTimelineType: FeatureTimelineType = FeatureTimelineType.Drag,
    override var startTime: Long = 0L,
    override var endTime: Long = 0L,
    override var rowIndex: Int = 0,
    override val data: String = "",
    override var scopeModel: ScopeModel = ScopeModel(ScopeType.NONE),
):TimelineItem() {

    /**
     * Every field is passed on as it stands except scopeModel, which is the only one sent through
     * its own copy(); because uuid, the span, the row and the coordinates are kept, overlaps()
     * returns true between an item and its copy.
     */
    override fun copy(): TimelineItem {
        return DragProcessModel(
            frameCoordinateX ,
            frameCoordinateY ,
            uuid  ,
            featureTimelineType  ,
            startTime ,
            endTime ,
            rowIndex ,
            data,
            scopeModel.copy()
        )
    }

    /**
     * Compares all nine constructor fields; the float coordinates use compareTo, which treats NaN
     * as equal to NaN and 0f as different from -0f, the same way Float.hashCode does, so items
     * equal here also hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DragProcessModel) return false

        val model = other

        if (frameCoordinateX.compareTo(model.frameCoordinateX) != 0) return false
        if (frameCoordinateY.compareTo(model.frameCoordinateY) != 0) return false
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
        return startTime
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
        return rowIndex
    }

    override fun getType2(): FeatureTimelineType {
        return featureTimelineType
    }

    /**
     * Combines the same nine fields as equals in the same order, multiplying the running value by
     * 31 before each addition; with only two fields a and b the result would be 31 * a.hashCode()
     * + b.hashCode().
     */
    override fun hashCode(): Int {
        var result = frameCoordinateX.hashCode()
        result = 31 * result + frameCoordinateY.hashCode()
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
     * Returns true only for another item of the same FeatureTimelineType whose start, end, row,
     * uuid and both coordinates match exactly; data and scopeModel are not compared, and an item
     * of a different type gives false before any cast is attempted.
     */
    override fun overlaps(item: TimelineItem): Boolean {

        return if ( featureTimelineType == item.getType2() ){
            val model = item as DragProcessModel
            (startTime == model.startTime) && (rowIndex == model.rowIndex) && ( endTime == model.endTime ) && (uuid == model.uuid) && ( frameCoordinateX == model.frameCoordinateX ) && ( frameCoordinateY == model.frameCoordinateY )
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
        return "DragProcessModel(frameCoordinateX=$frameCoordinateX, frameCoordinateY=$frameCoordinateY, uuid=$uuid, featureTimelineType=$featureTimelineType, startTime=$startTime, endTime=$endTime, rowIndex=$rowIndex, data=$data, scopeModel=$scopeModel)"
    }
}
