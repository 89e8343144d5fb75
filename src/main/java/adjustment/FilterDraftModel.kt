/*
 * Describes one filter clip on an editing timeline as a serializable TimelineItem, holding the
 * filter, its intensity, category, file locations, timing and row. The saved flag and progress are
 * MutableStateFlow values that are stored through custom serializers. overlaps matches two clips
 * field by field, and copy() builds a clone that shares no state flows.
 */
package adjustment

import kotlinx.coroutines.flow.MutableStateFlow

import com.draranor.editor.data.enums.FeatureTimelineType
import com.draranor.editor.data.enums.ScopeType

import app.filter.adjustment.FilterModel
import app.timeline.process.ScopeModel
import serializers.BooleanStateSerializer
import serializers.FloatStateSerializer
import app.timeline.TimelineItem

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("FilterDraftModel")
data class FilterDraftModel(
    var filterModel: FilterModel = FilterModel(),
    @Serializable(with = BooleanStateSerializer::class)
    val isSaved : MutableStateFlow<Boolean> = MutableStateFlow(false),
    @Serializable(with = FloatStateSerializer::class)
    val progress : MutableStateFlow<Float> = MutableStateFlow(0f),
    var categoryName: String = "",
    var filterIntensity: Float = 0f,
    override var uuid: String = "-1",
    override val featureTimelineType: FeatureTimelineType = FeatureTimelineType.Filter,
    override var startTime: Long = 0,
    override var endTime: Long = 0,
    override var rowIndex: Int = 0,
    override val data : String = "Filter",
    var folderPath: String = "",
    var filePath: String = "",
    override var scopeModel: ScopeModel = ScopeModel(ScopeType.NONE)
) : TimelineItem() {

    // True when the other item is a filter with the same timing, placement and filter settings.
    override fun overlaps(other: TimelineItem): Boolean {
        // Items of a different timeline type never match. An item of the same type is cast to
        // FilterDraftModel, and isSaved, progress, scopeModel and data are left out of the
        // comparison.
        return if (this.featureTimelineType != other.featureTimelineType) {
            false
        } else {
            other as FilterDraftModel
            this.startTime == other.startTime &&
                    this.rowIndex == other.rowIndex &&
                    this.endTime == other.endTime &&
                    this.uuid == other.uuid &&
                    this.filterModel.id == other.filterModel.id &&
                    this.filterIntensity == other.filterIntensity &&
                    this.categoryName == other.categoryName &&
                    this.folderPath == other.folderPath &&
                    this.filePath == other.filePath
        }
    }

    override fun copy(): TimelineItem {
        // Calls the generated data class copy with fresh flows seeded from the current values, so
        // the clone's saved and progress updates stay separate from this item. The nested models
        // go through their own copy().
        return this.copy(
            filterModel = filterModel.copy(),
            isSaved = MutableStateFlow(isSaved.value),
            progress = MutableStateFlow(progress.value),
            scopeModel = scopeModel.copy()
        )
    }

    override fun setRange(startTime: Long, endTime: Long, flag: Boolean) {
        this.startTime = startTime
        this.endTime = endTime
    }

}
