/*
 * With the left handle selected and a nonzero delta, scrolls the list by delta pixels and adds
 * delta to the stored pixel width.
 */
package app.editor.timeline

import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.lazy.LazyListState

internal suspend fun TimelineGesture.updateFeatureRange(
    delta: Float,
    scrollState: LazyListState
) {
    val timelineState = state
    if (timelineState.isLeftHandleSelected && delta != 0f) {
        scrollState.scrollBy(delta)
        timelineState.pixelsWidthState.value = (timelineState.pixelsWidthState.value as Float) + delta
    }
}
