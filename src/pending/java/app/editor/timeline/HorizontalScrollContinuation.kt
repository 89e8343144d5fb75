/*
 * Passes a packed drag offset to getValidScroll as a scroll amount, with both list states and a
 * true flag.
 */
package app.editor.timeline

import androidx.compose.foundation.lazy.LazyListState

internal suspend fun TimelineGesture.horizontalScroll(
    delta: Long,
    scrollState: LazyListState,
    velocityTracker: LazyListState
) {
    // x component of the packed offset, negated
    val scrollAmount = -Float.fromBits((delta shr 32).toInt())
    getValidScroll(scrollAmount, scrollState, velocityTracker, true)
}
