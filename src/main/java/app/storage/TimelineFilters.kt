/*
 * Adds list extensions, usable with TimelineFilters in scope, that report whether any timeline
 * item has a given type.
 */
package app.storage

import app.timeline.TimelineItem
import app.timeline.process.BackgroundProcessModel
import com.draranor.editor.data.enums.BackgroundType
import com.draranor.editor.data.enums.FeatureTimelineType

object TimelineFilters {
    /**
     * Every item checked before a match must be a BackgroundProcessModel, or the cast throws.
     */
    fun ArrayList<TimelineItem>.hasBackgroundType(type: BackgroundType): Boolean =
        this.any { (it as BackgroundProcessModel).type == type }

    fun ArrayList<TimelineItem>.hasFeatureType(type: FeatureTimelineType): Boolean =
        this.any { it.featureTimelineType == type }
}
