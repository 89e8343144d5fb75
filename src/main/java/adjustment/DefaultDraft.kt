/*
 * A placeholder timeline item that can be serialized. Every field defaults to an empty state and
 * the uuid is "-1", and key and id both read that uuid. Its range can be set directly, it overlaps
 * only another DefaultDraft with the same uuid, and copying gives it its own scope model.
 */
package adjustment

import app.timeline.TimelineItem
import app.timeline.process.ScopeModel
import com.draranor.editor.data.enums.FeatureTimelineType
import com.draranor.editor.data.enums.ScopeType
import kotlinx.serialization.Serializable

/**
 * The empty timeline item: it stands for "nothing selected" (callers read its uuid as key or id).
 */
@Serializable
data class DefaultDraft(
    override var uuid: String = "-1",
    override var featureTimelineType: FeatureTimelineType = FeatureTimelineType.None,
    override var startTime: Long = 0L,
    override var endTime: Long = 0L,
    override var rowIndex: Int = 0,
    override var data: String = "",
    override var scopeModel: ScopeModel = ScopeModel(ScopeType.NONE),
) : TimelineItem() {
    val key: String get() = uuid
    val id: String get() = uuid

    /**
     * Both bounds are stored exactly as given. The trim flag is not read, and start is not checked
     * against end.
     */
    override fun setRange(start: Long, end: Long, trim: Boolean) {
        startTime = start
        endTime = end
    }

    /**
     * Two drafts that keep the default uuid, "-1", count as overlapping.
     */
    override fun overlaps(other: TimelineItem): Boolean =
        other is DefaultDraft && uuid == other.uuid

    /**
     * This calls the data-class copy but passes scopeModel.copy(), so the result does not share
     * the original's scopeModel reference.
     */
    override fun copy(): TimelineItem = copy(scopeModel = scopeModel.copy())
}
