/*
 * Fills a lazy list with one entry per timeline item, each drawn by a new ClipRenderer given the
 * whole list and the entry's index.
 */
package app.editor.timeline

import androidx.compose.foundation.lazy.LazyListScope

class LazyRowContent(
    private val timeline: Timeline
) : Function1<LazyListScope, Unit> {
    override fun invoke(lazyListScope: LazyListScope) {
        val timelineItems = timeline.state.timelineItems
        // With a null key, entries are keyed by position.
        lazyListScope.items(
            count = timelineItems.size,
            key = null,
            itemContent = { index -> ClipRenderer(timelineItems, timeline).Render(index) }
        )
    }
}
