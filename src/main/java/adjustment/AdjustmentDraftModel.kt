/*
 * Holds one adjustment clip on the editing timeline: a set of colour and tone settings, each kept
 * in its own MutableStateFlow so other code can observe and change it, plus the timing, row, label
 * and scope fields it overrides from TimelineItem. The class is serializable, with each flow
 * stored under its SerialName through a custom serializer. copy builds a duplicate with its own
 * state holders, overlaps decides whether two items carry identical settings and placement, and
 * the remaining overrides read or write the plain fields directly.
 */
package adjustment

import kotlinx.coroutines.flow.MutableStateFlow
import com.draranor.editor.data.enums.FeatureTimelineType
import com.draranor.editor.data.enums.ScopeType
import app.filter.adjustment.HslModel
import app.filter.adjustment.ToneCurveModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.timeline.process.ScopeModel
import serializers.FloatStateSerializer as FloatSerializer
import serialization.HslSerializer
import serialization.ToneCurveSerializer
import app.timeline.TimelineItem

/**
 * Defaults are neutral settings: brightness, contrast and saturation start at 50, every other
 * slider at 0, uuid at "-1", the type at Adjust and the scope at ScopeType.NONE. The flows are
 * vars, so a whole holder can be swapped out, not only its value.
 */
@Serializable
data class AdjustmentDraftModel(
    @SerialName("brightness")
    @Serializable(with = FloatSerializer::class)
    var brightness: MutableStateFlow<Float> = MutableStateFlow(50.0f),
    @SerialName("contrast")
    @Serializable(with = FloatSerializer::class)
    var contrast: MutableStateFlow<Float> = MutableStateFlow(50.0f),
    @SerialName("saturation")
    @Serializable(with = FloatSerializer::class)
    var saturation: MutableStateFlow<Float> = MutableStateFlow(50.0f),
    @SerialName("hue")
    @Serializable(with = FloatSerializer::class)
    var hue: MutableStateFlow<Float> = MutableStateFlow(0.0f),
    @SerialName("sharpness")
    @Serializable(with = FloatSerializer::class)
    var sharpness: MutableStateFlow<Float> = MutableStateFlow(0.0f),
    @SerialName("temperature")
    @Serializable(with = FloatSerializer::class)
    var temperature: MutableStateFlow<Float> = MutableStateFlow(0.0f),
    @SerialName("vignette")
    @Serializable(with = FloatSerializer::class)
    var vignette: MutableStateFlow<Float> = MutableStateFlow(0.0f),

    @SerialName("grain")
    @Serializable(with = FloatSerializer::class)
    var grain: MutableStateFlow<Float> = MutableStateFlow(0.0f),

    @SerialName("fade")
    @Serializable(with = FloatSerializer::class)
    var fade: MutableStateFlow<Float> = MutableStateFlow(0.0f),

    @SerialName("tmp")
    @Serializable(with = FloatSerializer::class)
    var tmp: MutableStateFlow<Float> = MutableStateFlow(0.0f),

    @SerialName("toneCurveModel")
    @Serializable(with = ToneCurveSerializer::class)
    var toneCurveModel: MutableStateFlow<ToneCurveModel> = MutableStateFlow(ToneCurveModel()),
    @SerialName("hslModel")
    @Serializable(with = HslSerializer::class)
    var hslModel: MutableStateFlow<HslModel> = MutableStateFlow(HslModel()),
    @SerialName("uuid")
    override var uuid: String = "-1",
    @SerialName("featureTimelineType")
    override var featureTimelineType: FeatureTimelineType = FeatureTimelineType.Adjust,
    @SerialName("startTime") override var startTime : Long = 0L,
    @SerialName("endTime") override var endTime : Long = 0L,
    @SerialName("rowIndex") override var rowIndex : Int = 0,
    @SerialName("data") override var data: String = "Adjust",
    @SerialName("scopeModel") override var scopeModel : ScopeModel = ScopeModel(ScopeType.NONE),
    ): TimelineItem() {
    // Every value goes into a fresh state holder so the copy can be edited on its own.
    override fun copy(): TimelineItem {
        // The uuid, times and row are carried over as they are, so the copy sits at the same place
        // under the same label. The tone curve and HSL models are copied, and the scope is
        // duplicated through ScopeModel.copy.
        return AdjustmentDraftModel(MutableStateFlow(brightness.value), MutableStateFlow(contrast.value), MutableStateFlow(saturation.value), MutableStateFlow(hue.value),
            MutableStateFlow(sharpness.value), MutableStateFlow(temperature.value), MutableStateFlow(vignette.value),
            MutableStateFlow(grain.value), MutableStateFlow(fade.value), MutableStateFlow(tmp.value), MutableStateFlow(toneCurveModel.value.copy()),
            MutableStateFlow(hslModel.value.copy()),
            uuid, featureTimelineType, startTime, endTime, rowIndex, data, ScopeModel.copy(scopeModel));
    }

    override fun getLabel2(): String {
        // The label is the uuid, the same field setName writes.
        return uuid;
    }

    override fun getName(): String {
        // The name comes from data, which defaults to "Adjust".
        return data;
    }

    override fun getType2(): FeatureTimelineType {
        // overlaps uses this value to pick the items it then treats as this class.
        return featureTimelineType;
    }

    // Returns true only when clip has the same type and every slider, start, end, row, uuid and
    // tone curve match; data and scopeModel are not compared. For example, two items equal in
    // every setting but with endTime 500 and 600 give false.
    override fun overlaps(clip: TimelineItem): Boolean {
        if (featureTimelineType == clip.getType2()) {
            // A matching type is taken to mean the same class, so the smart cast lets clip's
            // fields be read below.
            clip as AdjustmentDraftModel;

            // HSL is compared by the selected colour index and then by each entry's hue,
            // saturation and lightness read through getValue, in order; lists of different lengths
            // never match.
            if(brightness.value == clip.brightness.value && contrast.value == clip.contrast.value && saturation.value == clip.saturation.value
                && hue.value == clip.hue.value && sharpness.value == clip.sharpness.value && temperature.value == clip.temperature.value
                && vignette.value == clip.vignette.value && grain.value == clip.grain.value
                && fade.value == clip.fade.value
                && startTime == clip.startTime && rowIndex == clip.rowIndex && endTime == clip.endTime && uuid == clip.uuid
                && tmp.value == clip.tmp.value
                && toneCurveModel.value == clip.toneCurveModel.value
                && hslModel.value.hslColorIndex == clip.hslModel.value.hslColorIndex
                && hslModel.value.hsl.map { listOf(it.hue.getValue(), it.saturation.getValue(), it.lightness.getValue()) } ==
                    clip.hslModel.value.hsl.map { listOf(it.hue.getValue(), it.saturation.getValue(), it.lightness.getValue()) }
            ) {
                return true;
            }
        }
        // Reached on a type mismatch or any differing field.
        return false;
    }

    override fun setName(n: String) {
        // Writes uuid, the field getLabel2 returns and overlaps compares; data, which getName
        // returns, is left as it was.
        uuid = n;
    }

    override fun getEndTime2(): Long {
        return endTime;
    }

    override fun setEndTime2(q: Long) {
        // Sets only the end; startTime keeps its value.
        endTime = q;
    }

    fun setDuration(p1: Long) {
        startTime = p1;
    }

    // Sets both ends in one call, storing the values as given.
    override fun setRange(p1: Long, q: Long, z: Boolean) {
        startTime = p1;
        endTime = q;
    }

    override fun getTrackIndex(): Int {
        // The track index is rowIndex, which overlaps also compares.
        return rowIndex;
    }

    override fun setTrackIndex(r: Int) {
        rowIndex = r;
    }

    fun getDuration(): Long {
        return startTime;
    }


    override fun getStyle(): ScopeModel {
        // The style is the scopeModel field.
        return scopeModel;
    }

    override fun setStyle(t: ScopeModel) {
        // Stores the given instance itself; only copy makes a separate ScopeModel.
        scopeModel = t
    }

}
