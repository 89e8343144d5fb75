/*
 * Serializable timeline entry for adding audio that keeps its own track row and scope style, never
 * reports an overlap and leaves its range unchanged when setRange is called.
 */
package adjustment

import com.draranor.editor.data.enums.FeatureTimelineType
import com.draranor.editor.data.enums.ScopeType
import kotlinx.serialization.Serializable
import app.timeline.process.ScopeModel
import app.timeline.TimelineItem

/**
 * featureTimelineType has no default, so every construction must pass it; both times start at -1.
 */
@Serializable
data class AddAudioTimelineModel(
    override var uuid: String = "",
    override var startTime: Long = -1,
    override var endTime: Long = -1,
    override var rowIndex: Int = 0,
    override val data: String = "Add audio",

    override var scopeModel: ScopeModel = ScopeModel(ScopeType.NONE),
    override val featureTimelineType: FeatureTimelineType
) : TimelineItem() {
    override fun copy(): TimelineItem {
        return this
    }

    override fun overlaps(other: TimelineItem): Boolean {
        return false
    }

    override fun setRange(start: Long, end: Long, shouldOverlap: Boolean) {
    }

    override fun setTrackIndex(index: Int) {
        this.rowIndex = index
    }

    override fun getTrackIndex(): Int {
        return rowIndex
    }

    override fun setStyle(style: ScopeModel) {
        this.scopeModel = style
    }

    override fun getStyle(): ScopeModel {
        return scopeModel
    }

    /**
     * Duration lives in startTime, so setting it overwrites the start and getDuration reads back
     * that field.
     */
    fun setDuration(duration: Long) {
        startTime = duration
    }

    fun getDuration(): Long {
        return startTime
    }

    /**
     * Writes uuid, which getLabel2 returns; getName still returns data.
     */
    override fun setName(name: String) {
        this.uuid = name
    }

    override fun getType2(): FeatureTimelineType {
        return featureTimelineType
    }

    override fun getLabel2(): String {
        return uuid
    }

    override fun getName(): String {
       return data
    }
}
