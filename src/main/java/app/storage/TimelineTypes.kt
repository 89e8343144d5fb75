package app.storage

import app.timeline.TimelineItem
import app.timeline.process.BackgroundProcessModel
import com.draranor.editor.data.enums.BackgroundType
import com.draranor.editor.data.enums.FeatureTimelineType

/** True when a background of the given kind is on the timeline. */
fun hasBackgroundType(items: List<TimelineItem>, type: BackgroundType): Boolean =
    items.any { it is BackgroundProcessModel && it.type == type }

/** True when an item of the given feature is on the timeline. */
fun hasFeatureType(items: List<TimelineItem>, type: FeatureTimelineType): Boolean =
    items.any { it.featureTimelineType == type }
