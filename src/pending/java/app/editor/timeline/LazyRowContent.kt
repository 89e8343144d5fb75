package app.editor.timeline

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.internal.composableLambdaInstance

class LazyRowContent(
    private val timeline: Timeline
) : Function1<LazyListScope, Unit> {
    override fun invoke(lazyListScope: LazyListScope) {
        val timelineItems = timeline.state.timelineItems
        // key = null makes Compose key items by position, so item state follows the index, not the
        // clip.
        lazyListScope.items(
            count = timelineItems.size,
            key = null,
            contentType = Timeline.IndexAccessor(timelineItems),
            itemContent = composableLambdaInstance(2039820996, true, Timeline.ClipRenderer(timelineItems, timeline))
        )
    }
}
