package adjustment

import O3.a_2
import O3.b_2
import com.draranor.editor.data.enums.FeatureTimelineType
import com.draranor.editor.data.enums.ScopeType
import app.filter.adjustment.HslModel
import app.filter.adjustment.ToneCurveModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.timeline.process.ScopeModel
import app.serialization.FloatSerializer
import serialization.HslSerializer
import serialization.ToneCurveSerializer
import app.timeline.TimelineItem

/**
 * Serial names are fixed, so renaming a property keeps saved drafts readable. Brightness, contrast
 * and saturation default to 50; the other sliders default to 0.
 */
@Serializable
data class AdjustmentDraftModel(
    @SerialName("brightness")
    @Serializable(with = FloatSerializer::class)
    var brightness: a_2<Float> = b_2.a(50.0f),
    @SerialName("contrast")
    @Serializable(with = FloatSerializer::class)
    var contrast: a_2<Float> = b_2.a(50.0f),
    @SerialName("saturation")
    @Serializable(with = FloatSerializer::class)
    var saturation: a_2<Float> = b_2.a(50.0f),
    @SerialName("hue")
    @Serializable(with = FloatSerializer::class)
    var hue: a_2<Float> = b_2.a(0.0f),
    @SerialName("sharpness")
    @Serializable(with = FloatSerializer::class)
    var sharpness: a_2<Float> = b_2.a(0.0f),
    @SerialName("temperature")
    @Serializable(with = FloatSerializer::class)
    var temperature: a_2<Float> = b_2.a(0.0f),
    @SerialName("vignette")
    @Serializable(with = FloatSerializer::class)
    var vignette: a_2<Float> = b_2.a(0.0f),

    @SerialName("grain")
    @Serializable(with = FloatSerializer::class)
    var grain: a_2<Float> = b_2.a(0.0f),

    @SerialName("fade")
    @Serializable(with = FloatSerializer::class)
    var fade: a_2<Float> = b_2.a(0.0f),

    @SerialName("tmp")
    @Serializable(with = FloatSerializer::class)
    var tmp: a_2<Float> = b_2.a(0.0f),

    @SerialName("toneCurveModel")
    @Serializable(with = ToneCurveSerializer::class)
    var toneCurveModel: a_2<ToneCurveModel> = b_2.a(ToneCurveModel(0)),
    @SerialName("hslModel")
    @Serializable(with = HslSerializer::class)
    var hslModel: a_2<HslModel> = b_2.a(HslModel(null)),
    @SerialName("uuid")
    var uuid: String = "-1",
    @SerialName("featureTimelineType")
    var featureTimelineType: FeatureTimelineType = FeatureTimelineType.Adjust,
    @SerialName("startTime") var startTime : Long = 0L,
    @SerialName("endTime") var endTime : Long = 0L,
    @SerialName("rowIndex") var rowIndex : Int = 0,
    @SerialName("data") var data: String = "Adjust",
    @SerialName("scopeModel") var scopeModel : ScopeModel = ScopeModel(ScopeType.NONE),
    ): TimelineItem() {
    // Every value goes into a fresh state holder so the copy can be edited on its own.
    override fun copy(): TimelineItem {
        // Arguments are positional and must follow the constructor's declaration order; a new
        // field has to be inserted here at the same position. Tone curve, HSL and scope get their
        // own copies, while strings and numbers are shared as they are.
        return AdjustmentDraftModel(b_2.a(brightness.a()), b_2.a(contrast.a()), b_2.a(saturation.a()), b_2.a(hue.a()),
            b_2.a(sharpness.a()), b_2.a(temperature.a()), b_2.a(vignette.a()),
            b_2.a(grain.a()), b_2.a(fade.a()), b_2.a(tmp.a()), b_2.a(ToneCurveModel.copy(toneCurveModel.a())),
            b_2.a(hslModel.a().copy()),
            uuid, featureTimelineType, startTime, endTime, rowIndex, data, ScopeModel.copy(scopeModel));
    }

    override fun getLabel2(): String {
        return uuid;
    }

    override fun getName(): String {
        return data;
    }

    override fun getType2(): FeatureTimelineType {
        return featureTimelineType;
    }

    override fun overlaps(clip: TimelineItem): Boolean {
        if (featureTimelineType == clip.getType2()) {
            // The cast relies on every item that reports the Adjust type being an
            // AdjustmentDraftModel; any other class would throw ClassCastException here.
            clip as AdjustmentDraftModel;

            // A match needs equal slider values, tone curve, HSL, times, row and uuid; data and
            // scopeModel are not compared.
            if(brightness.a() == clip.brightness.a() && contrast.a() == clip.contrast.a() && saturation.a() == clip.saturation.a()
                && hue.a() == clip.hue.a() && sharpness.a() == clip.sharpness.a() && temperature.a() == clip.temperature.a()
                && vignette.a() == clip.vignette.a() && grain.a() == clip.grain.a()
                && fade.a() == clip.fade.a()
                && startTime == clip.startTime && rowIndex == clip.rowIndex && endTime == clip.endTime && uuid == clip.uuid
                && tmp == clip.tmp
                && toneCurveModel.a() == clip.toneCurveModel.a()
                && hslModel.a() == clip.hslModel.a()
            ) {
                return true;
            }
        }
        // Items of different timeline types never count as overlapping.
        return false;
    }

    override fun setName(n: String) {
        // This writes uuid, while getName reads data, so a name set here is not what getName
        // returns.
        uuid = n;
    }

    override fun getEndTime2(): Long {
        return endTime;
    }

    override fun setEndTime2(q: Long) {
        endTime = q;
    }

    override fun setDuration(p1: Long) {
        startTime = p1;
    }

    override fun setRange(p1: Long, q: Long, z: Boolean) {
        startTime = p1;
        endTime = q;
    }

    override fun getTrackIndex(): Int {
        return rowIndex;
    }

    override fun setTrackIndex(r: Int) {
        rowIndex = r;
    }

    override fun getDuration(): Long {
        return startTime;
    }


    override fun getStyle(): ScopeModel {
        return scopeModel;
    }

    override fun setStyle(t: ScopeModel) {
        scopeModel = t
    }

}
