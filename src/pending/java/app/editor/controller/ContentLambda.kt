/*
 * One function object with two behaviours, chosen by kind. Kind 0 reads captured as an id and
 * returns whether a TimelineItem's style name equals it. Any other kind reads captured as a
 * DragPanelState, sets scale and origin on a GraphicsLayerScope and returns Unit.
 */
package app.editor.controller

import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.TransformOrigin
import app.timeline.TimelineItem
import app.ui.sheet.DragPanelState

class ContentLambda(val captured: Any?, val kind: Int) : (Any?) -> Any {
    override fun invoke(it: Any?): Any {
        return when (kind) {
            0 -> {
                val targetId = captured as String?
                val item = it as TimelineItem
                item.style.name == targetId
            }
            else -> {
                val panelState = captured as DragPanelState
                val scope = it as GraphicsLayerScope
                val dragState = panelState.dragState
                val offset = dragState.offset.value
                val maxPosition = dragState.anchors.maxPosition()
                // overflow is how far the offset still sits below the last anchor; it is 0 at or
                // past that anchor.
                val overflow = if (offset < maxPosition) {
                    maxPosition - offset
                } else {
                    0f
                }
                // Shrinks the layer vertically by the distance still left to the last anchor, pinned at the top.
                scope.scaleY = if (overflow > 0f) {
                    // Example: height 400 and overflow 100 give 1 / (500 / 400) = 0.8.
                    1 / ((scope.size.height + overflow) / scope.size.height)
                } else 1f
                scope.transformOrigin = TransformOrigin(0.5f, 0f)
                Unit
            }
        }
    }
}
