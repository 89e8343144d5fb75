/*
 * Zooms the timeline by a scale factor. It clamps and stores the new width, then updates pixels
 * per unit and the handle width. Last, it scrolls both lists to positions computed from the
 * player's trim start.
 */
package app.editor.timeline

import android.content.res.Resources
import androidx.compose.foundation.lazy.LazyListState

internal suspend fun TimelineGesture.onScale(
    scaleFactor: Float,
    scrollState: LazyListState,
    pointerCount: LazyListState
) {
    val timelineState = state
    val aColorPaletteTokens = player
    aColorPaletteTokens.getTrimStart()
    // Example: width 100 and factor 1.5 give 150, which is then held inside pixelsRange.
    val newWidth = (timelineState.timelineWidth * scaleFactor).coerceIn(
        timelineState.pixelsRange.first,
        timelineState.pixelsRange.second
    )
    timelineState.timelineWidth = newWidth
    timelineState.pixelsPerUnit.setValue(newWidth * Resources.getSystem().displayMetrics.density)
    // The handle scales with the zoom but stays between 1 and 80.
    timelineState.handleWidthState.value = ((timelineState.handleWidthState.value as Float) * scaleFactor).coerceIn(1f, 80f)
    val firstPosition = timelineState.computeFramePosition(aColorPaletteTokens.getTrimStart())
    val secondPosition = timelineState.computeItemPositionAt(aColorPaletteTokens.getTrimStart())
    scrollState.scrollToItem(firstPosition.first, firstPosition.second)
    pointerCount.scrollToItem(secondPosition.first, secondPosition.second)
}
