/*
 * Follows the media path flow and makes the item whose label matches each emitted uuid the
 * selected feature. It then scrolls the tracks so that item's track comes into view.
 */
package app.editor.timeline

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.ensureActive
import android.content.res.Resources
import app.AppSettings
import app.editor.flows.MediaFlows
import kotlin.coroutines.coroutineContext

class SelectedItemSubscriptionJob(
    private val timeline: Timeline
) {
    /**
     * Selects the emitted item by its uuid and scrolls its track into view.
     */
    suspend operator fun invoke(): Unit {
        val selectedItemFlow = MediaFlows.pathFlow
        selectedItemFlow.collectLatest { uuid ->
            coroutineContext.ensureActive()
            val state = timeline.state
            // Matching is by getLabel2 against the uuid. The first match wins.
            val foundItem = state.getFeatureTimelines().firstOrNull { it.getLabel2() == uuid }
            if (foundItem != null) {
                state.selectFeature(foundItem)
                // The list is searched again after selectFeature, and the scroll runs only if the
                // item is still present.
                val timelineItem = state.getFeatureTimelines().firstOrNull { it.getLabel2() == uuid }
                if (timelineItem != null) {
                    // Scroll to the selected item
                    val trackIndex = timelineItem.getTrackIndex()
                    // The offset is the current track scroll, minus 36 scaled dp per track index,
                    // plus a 10 scaled dp margin, both in pixels through the system density.
                    // Scrolling by its negation moves the list to that track.
                    val scrollPosition = (state.trackScrollState.value as Number).toFloat() - scaledDp(
                        36.0f
                    ) * Resources.getSystem().displayMetrics.density * trackIndex + scaledDp(
                        10.0f
                    ) * Resources.getSystem().displayMetrics.density
                    state.scrollBy(-scrollPosition.toInt())
                }
            } else {
                // With no match, the selection is cleared.
                state.selectFeature(AppSettings.emptyState)
            }
            // Outside base edit mode, each emission resets the active file config, whether or not
            // an item matched.
            if (!state.isBaseEditMode()) {
                state.setActiveFileConfig(AppSettings.emptyData)
            }
        }
    }
}
