/*
 * A serializable timeline entry for a clip background. uuid is mapped onto id, copy builds an
 * independent item, and setRange changes only the time span.
 */
package app.timeline.process

import adjustment.BackgroundPatternDraft
import app.background.BlurModel
import app.editor.model.ColorModel
import app.editor.model.GradientModel
import app.timeline.TimelineItem
import com.draranor.editor.data.enums.BackgroundType
import com.draranor.editor.data.enums.FeatureTimelineType
import com.draranor.editor.data.enums.ScopeType
import file.models.ImageFileModel
import kotlinx.serialization.Serializable

/**
 * Timeline item for the background behind a clip: the background type picks which of color,
 * gradient, pattern or image is drawn, with the blur applied to image, pattern and frame
 * backgrounds. id is the item's uuid.
 */
@Serializable
class BackgroundProcessModel(
    var id: String = "",
    var type: BackgroundType = BackgroundType.BG_COLOR,
    var color: ColorModel = ColorModel(),
    var gradient: GradientModel = GradientModel(),
    var pattern: BackgroundPatternDraft = BackgroundPatternDraft(),
    var image: ImageFileModel = ImageFileModel(),
    var blur: BlurModel = BlurModel(),
    override val featureTimelineType: FeatureTimelineType = FeatureTimelineType.Background,
    override var startTime: Long = 0L,
    override var endTime: Long = 0L,
    override var rowIndex: Int = 0,
    override val data: String = "",
    override var scopeModel: ScopeModel = ScopeModel(ScopeType.NONE),
) : TimelineItem() {

    /**
     * uuid is not a separate field; reading or writing it goes through id.
     */
    override var uuid: String
        get() = id
        set(value) {
            id = value
        }

    /**
     * Nested models are copied so that editing the copy's color, pattern, image, blur or scope
     * leaves this item unchanged. The gradient's color list gets its own ArrayList, because a
     * plain copy would share the list.
     */
    override fun copy(): TimelineItem {
        return BackgroundProcessModel(
            id, type, color.copy(), gradient.copy(colors = ArrayList(gradient.colors)), pattern.copy(),
            image.copy(), blur.copy(), featureTimelineType, startTime, endTime, rowIndex, data,
            scopeModel.copy()
        )
    }

    override fun overlaps(other: TimelineItem): Boolean {
        return if (featureTimelineType == other.featureTimelineType) {
            // A matching feature type is taken to mean the other item is a BackgroundProcessModel;
            // the cast throws if it is not.
            val model = other as BackgroundProcessModel
            // This is field equality: same span, row, id, type and all appearance models. Scope
            // and data are not compared.
            startTime == model.startTime && endTime == model.endTime && rowIndex == model.rowIndex &&
                id == model.id && type == model.type && color == model.color &&
                gradient == model.gradient && pattern == model.pattern && image == model.image &&
                blur == model.blur
        } else {
            false
        }
    }

    /**
     * trim is ignored. start and end are stored as given, with no check that start comes before
     * end.
     */
    override fun setRange(start: Long, end: Long, trim: Boolean) {
        startTime = start
        endTime = end
    }
}
