package app.editor.timeline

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
