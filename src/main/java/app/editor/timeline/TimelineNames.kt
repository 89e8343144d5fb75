package app.editor.timeline

import app.AppSettings
import androidx.compose.ui.geometry.Offset
import app.editor.model.ScreenDimension
import app.editor.model.ThumbAttributeModel
import app.timeline.TimelineItem
import com.draranor.editor.data.enums.FeatureTimelineType

// The names the timeline code reads a TimelineItem by: label2 is the uuid, trackIndex the row,
// type2 the feature type and duration the end of its range (the overlap tests compare it with
// the other item's start).
val TimelineItem.label2: String get() = getLabel2()
var TimelineItem.trackIndex: Int
    get() = getTrackIndex()
    set(value) = setTrackIndex(value)
val TimelineItem.type2: FeatureTimelineType get() = getType2()
val TimelineItem.duration: Long get() = endTime

// The scaled size as the plain number the timeline's pixel arithmetic reads.
fun scaledDp(dimension: Float): Float = AppSettings.scaleDimension(dimension).value

// The screen's width, which the timeline code reads as its size in dp and in pixels.
val ScreenDimension.sizeDp: Float get() = width.toFloat()
val ScreenDimension.sizePx: Float get() = widthPixel.toFloat()

// A timeline item's range, row, name and kind under the names the timeline view and gestures use.
val TimelineItem.start: Long get() = startTime
val TimelineItem.end: Long get() = endTime
val TimelineItem.layer: Int get() = trackIndex
val TimelineItem.label: String get() = getLabel2()
val TimelineItem.id: String get() = getLabel2()
val TimelineItem.featureType: FeatureTimelineType get() = featureTimelineType
val TimelineItem.type: FeatureTimelineType get() = featureTimelineType

// The thumb's image under the name the reorder preview reads it by.
val ThumbAttributeModel.thumbnail get() = image

// The colour a feature's clip is drawn in on its track: one plain colour per kind.
val FeatureTimelineType.bgColorHex: String
    get() = when (this) {
        FeatureTimelineType.Filter -> "#7E57C2"
        FeatureTimelineType.Adjust -> "#26A69A"
        FeatureTimelineType.EFFECTS -> "#EC407A"
        FeatureTimelineType.Text -> "#42A5F5"
        FeatureTimelineType.Sticker -> "#FFA726"
        FeatureTimelineType.Audio, FeatureTimelineType.AddAudio, FeatureTimelineType.SoundCollection -> "#66BB6A"
        FeatureTimelineType.Pip -> "#8D6E63"
        else -> "#78909C"
    }

// A handle's bounds as their smaller and larger corner.
val Pair<Offset, Offset>.minBound: Offset get() = first
val Pair<Offset, Offset>.maxBound: Offset get() = second
