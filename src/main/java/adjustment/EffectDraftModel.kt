/*
 * Describes a serializable timeline entry for a drafted effect: its category, effect type,
 * thumbnail, time range, row, text data, scope and a Boolean state holder. copy() builds a new
 * instance through copyWith(), swapping in a copied scope and a fresh state holder. equals() and
 * hashCode() cover all eleven constructor values, while overlaps() compares a narrower set.
 * setRange() and the label setter change the instance in place.
 */
package adjustment

import com.draranor.editor.data.enums.FeatureTimelineType
import com.draranor.editor.data.enums.ScopeType
import com.draranor.editor.data.enums.effects.EffectsType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.timeline.process.ScopeModel
import app.serialization.BooleanSerializer
import app.state.StateHolder
import app.state.StateUtils
import app.timeline.TimelineItem
import app.editor.toolmenu.ButtonConstants

@Serializable
@SerialName("EffectDraftModel")
class EffectDraftModel(
    var categoryName: String = "",
    var effectsType: EffectsType = EffectsType.NONE,
    val thumbnailUrl: String = ButtonConstants.DEFAULT_THUMBNAIL_URL,
    override var uuid: String = "",
    override val featureTimelineType: FeatureTimelineType = FeatureTimelineType.EFFECTS,
    override var startTime: Long = -1L,
    override var endTime: Long = -1L,
    override var rowIndex: Int = 0,
    override var data: String = "",
    override var scopeModel: ScopeModel = ScopeModel(ScopeType.GLOBAL_MULTIPLE),
    @Serializable(with = BooleanSerializer::class)
    val forceRecompose: StateHolder<Boolean> = StateUtils.createState(false)
) : TimelineItem() {
    override fun copy(): TimelineItem {
        // Without these two arguments, copyWith() would hand the copy the same ScopeModel and
        // StateHolder references, so changing one instance's scope or flag would also change the
        // other's.
        return copyWith(
            scopeModel = ScopeModel.copy(this.scopeModel),
            forceRecompose = StateUtils.createState(this.forceRecompose.value)
        )
    }

    /**
     * Only category, effect type, uuid, data, scope and state can be replaced. Thumbnail, timeline
     * type, start, end and row are always taken from this instance. The scope and state defaults
     * pass along the same references.
     */
    fun copyWith(
        categoryName: String = this.categoryName,
        effectsType: EffectsType = this.effectsType,
        uuid: String = this.uuid,
        data: String = this.data,
        scopeModel: ScopeModel = this.scopeModel,
        forceRecompose: StateHolder<Boolean> = this.forceRecompose
    ): EffectDraftModel {
        return EffectDraftModel(
            categoryName = categoryName,
            effectsType = effectsType,
            thumbnailUrl = thumbnailUrl,
            uuid = uuid,
            featureTimelineType = featureTimelineType,
            startTime = startTime,
            endTime = endTime,
            rowIndex = rowIndex,
            data = data,
            scopeModel = scopeModel,
            forceRecompose = forceRecompose
        )
    }


    /**
     * All eleven constructor values must match, including the scopeModel and forceRecompose
     * equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EffectDraftModel)
            return false
        if (this.categoryName != other.categoryName)
            return false
        if (this.effectsType != other.effectsType)
            return false
        if (this.thumbnailUrl != other.thumbnailUrl)
            return false
        if (this.uuid != other.uuid)
            return false
        if (this.featureTimelineType != other.featureTimelineType)
            return false
        if (this.startTime != other.startTime)
            return false
        if (this.endTime != other.endTime)
            return false
        if (this.rowIndex != other.rowIndex)
            return false
        if (this.data != other.data)
            return false
        if (this.scopeModel != other.scopeModel)
            return false
        if (this.forceRecompose != other.forceRecompose)
            return false
        return true
    }

    /**
     * The item's name is its data string.
     */
    override fun getName(): String =
        data

    val type: FeatureTimelineType
        get() = featureTimelineType

    /**
     * Reading or writing label reads or writes uuid directly.
     */
    var label: String
        get() = uuid
        set(value) {
            uuid = value
        }

    /**
     * Each step adds the next field's hash and then multiplies by 31, except the last field, which
     * is only added. With just two fields hashing to 2 and 3, the result would be 2*31 + 3 = 65.
     */
    override fun hashCode(): Int {
        var result = categoryName.hashCode() * 31
        result = (result + effectsType.hashCode()) * 31
        result = (result + thumbnailUrl.hashCode()) * 31
        result = (result + uuid.hashCode()) * 31
        result = (result + featureTimelineType.hashCode()) * 31
        result = (result + startTime.hashCode()) * 31
        result = (result + endTime.hashCode()) * 31
        result = (result + rowIndex.hashCode()) * 31
        result = (result + data.hashCode()) * 31
        result = (result + scopeModel.hashCode()) * 31
        return result + forceRecompose.hashCode()
    }

    // Same timeline type, effect, uuid, time range and row.
    override fun overlaps(other: TimelineItem): Boolean {
        // Category is compared too. The cast assumes any item with the same timeline type is an
        // EffectDraftModel.
        var matches = type == other.featureTimelineType
        if (matches) {
            other as EffectDraftModel
            matches =
                if (categoryName == other.categoryName
                    && effectsType == other.effectsType
                    && uuid == other.uuid
                    && startTime == other.startTime && endTime == other.endTime && rowIndex == other.rowIndex
                ) {
                    true
                } else {
                    false
                }
        }
        return matches
    }

    /**
     * The new bounds are stored exactly as given, with no ordering check between start and end.
     */
    override fun setRange(newStart: Long, newEnd: Long, syncSelf: Boolean) {
        startTime = newStart
        endTime = newEnd
    }

    override fun toString(): String {
        return "EffectsDraftModel(categoryName=${this.categoryName}, effectsType=${this.effectsType}, thumbnailUrl=${this.thumbnailUrl}, uuid=${this.uuid}, featureTimelineType=${this.featureTimelineType}, startTime=${this.startTime}, endTime=${this.endTime}, rowIndex=${this.rowIndex}, data=${this.data}, scopeModel=${this.scopeModel}, forceRecompose=${this.forceRecompose})"
    }
}
