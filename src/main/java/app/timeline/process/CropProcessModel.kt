/*
 * Represents a crop step on the editing timeline. The crop frame's left, top, width and height sit
 * in state holders that serialize through FloatSerializer, next to skew values, the chosen ratio
 * icon and the item's timing, row and scope. setRange moves the item in time, copy duplicates it,
 * and overlaps compares it field by field with another item.
 */
package app.timeline.process

import app.editor.model.RatioIconModel
import app.serialization.FloatSerializer
import app.state.StateHolder
import app.state.StateUtils
import app.timeline.TimelineItem
import com.draranor.editor.data.enums.FeatureTimelineType
import com.draranor.editor.data.enums.ScopeType
import kotlinx.serialization.Serializable

@Serializable
data class CropProcessModel(
    @Serializable(with = FloatSerializer::class)
    val cropFrameCoordinateLeft: StateHolder<Float> = StateUtils.createState(0f),
    @Serializable(with = FloatSerializer::class)
    val cropFrameCoordinateTop: StateHolder<Float> = StateUtils.createState(0f),
    @Serializable(with = FloatSerializer::class)
    val cropFrameWidth: StateHolder<Float> = StateUtils.createState(0f),
    @Serializable(with = FloatSerializer::class)
    val cropFrameHeight: StateHolder<Float> = StateUtils.createState(0f),
    var skewAngle: Float = 0f,
    var skewScale: Float = 1f,

    var selectedCropIconModel : RatioIconModel = RatioIconModel(),

    override var uuid: String = "-1",
    override val featureTimelineType: FeatureTimelineType = FeatureTimelineType.Crop,
    override var startTime: Long = 0L,
    override var endTime: Long = 0L,
    override var rowIndex: Int = 0,
    override val data: String = "",
    override var scopeModel: ScopeModel = ScopeModel(ScopeType.NONE)

) : TimelineItem() {
    /**
     * Writes both bounds exactly as given, with no ordering check; storeChangeInfo is not read in
     * this override.
     */
    override fun setRange(startTime: Long, endTime: Long, storeChangeInfo: Boolean) {
        this.startTime = startTime
        this.endTime = endTime
    }

    // New state holders and a copied scope model, so the copy does not share them with this item
    override fun copy(): TimelineItem {
        // Named arguments make this call resolve to the generated data-class copy rather than this
        // override; the selected icon model is passed on as the same instance, not duplicated.
        return this.copy(
            cropFrameCoordinateLeft = StateUtils.createState(this.cropFrameCoordinateLeft.getValue()),
            cropFrameCoordinateTop = StateUtils.createState(this.cropFrameCoordinateTop.getValue()),
            cropFrameWidth = StateUtils.createState(this.cropFrameWidth.getValue()),
            cropFrameHeight = StateUtils.createState(this.cropFrameHeight.getValue()),
            skewAngle = this.skewAngle,
            skewScale = this.skewScale,

            selectedCropIconModel = this.selectedCropIconModel,

            uuid = this.uuid,
            startTime = this.startTime,
            endTime = this.endTime,
            rowIndex = this.rowIndex,
            data = this.data,
            scopeModel = this.scopeModel.copy()
        )
    }

    override fun overlaps(timelineItem: TimelineItem): Boolean {
        if (this.featureTimelineType == timelineItem.featureTimelineType) {
            // Any item whose type is Crop is taken to be a CropProcessModel; if it is not, the
            // cast throws.
            timelineItem as CropProcessModel

            // Matches only when range, row, uuid and all four crop frame holders are equal, with
            // the holders compared through StateHolder's own equality; skew, icon, data and scope
            // are not checked. For example, equal ranges on rows 0 and 1 give false.
            if (startTime == timelineItem.startTime &&
                rowIndex == timelineItem.rowIndex &&
                endTime == timelineItem.endTime &&
                uuid == timelineItem.uuid &&
                cropFrameCoordinateLeft == timelineItem.cropFrameCoordinateLeft &&
                cropFrameCoordinateTop == timelineItem.cropFrameCoordinateTop &&
                cropFrameWidth == timelineItem.cropFrameWidth &&
                cropFrameHeight == timelineItem.cropFrameHeight) {

                return true
            }
        }
        return false
    }
}
