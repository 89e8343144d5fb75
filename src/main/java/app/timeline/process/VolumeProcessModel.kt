package app.timeline.process

import app.serialization.FloatSerializer
import app.state.StateHolder
import app.state.StateUtils
import app.timeline.TimelineItem
import com.draranor.editor.data.enums.FeatureTimelineType
import com.draranor.editor.data.enums.ScopeType
import kotlinx.serialization.Serializable

/**
 * Volume entry on a timeline row that kotlinx can serialize; previousVolume is a StateHolder, so
 * it is written through FloatSerializer, and the name accessors read and write uuid.
 */
@Serializable
data class VolumeProcessModel(
    var volume: Float = 100f,
    @Serializable(with = FloatSerializer::class)
    val previousVolume: StateHolder<Float> = StateUtils.createState(100f),
    override var uuid: String,
    override val featureTimelineType: FeatureTimelineType = FeatureTimelineType.Volume,
    override var startTime: Long = 0L,
    override var endTime: Long = 0L,
    override var rowIndex: Int = 0,
    override val data: String = "",
    override var scopeModel: ScopeModel = ScopeModel(ScopeType.NONE),
    var audioExtracted: Boolean = false
) : TimelineItem() {

    /**
     * The generated data-class copy is shallow, so passing a fresh scopeModel copy keeps style
     * edits on the clone from reaching this item, while both share the same previousVolume holder.
     */
    override fun copy(): TimelineItem {
        return copy(scopeModel = scopeModel.copy())
    }

    fun getDuration(): Long {
        return startTime
    }

    override fun getName(): String {
        return uuid
    }

    override fun getType2(): FeatureTimelineType {
        return featureTimelineType
    }


    fun setDuration(duration: Long) {
        this.startTime = duration
    }

    override fun getTrackIndex(): Int {
        return rowIndex
    }

    override fun setTrackIndex(rowIndex: Int) {
        this.rowIndex = rowIndex
    }


    override fun setName(name: String) {
        this.uuid = name
    }

    /**
     * Both bounds are stored as given, with no check that startTime comes before endTime.
     */
    override fun setRange(startTime: Long, endTime: Long, trimIn: Boolean) {
        this.startTime = startTime
        this.endTime = endTime
    }

    override fun setStyle(scope: ScopeModel) {
        scopeModel = scope
    }

    override fun getStyle(): ScopeModel {
        return scopeModel
    }

    /**
     * This matches field by field rather than testing time intersection: two volume items with
     * equal timing, row, uuid, volume, previousVolume and audioExtracted give true, and an endTime
     * of 500 against 600 alone gives false; scopeModel and data are not compared.
     */
    override fun overlaps(item: TimelineItem): Boolean {
        return if (getType2() == item.getType2()){
            item as VolumeProcessModel
            startTime == item.startTime && rowIndex == item.rowIndex && endTime == item.endTime
                    && uuid == item.uuid && volume == item.volume && previousVolume == item.previousVolume
                    && audioExtracted == item.audioExtracted
        }else{
            false
        }
    }
}
