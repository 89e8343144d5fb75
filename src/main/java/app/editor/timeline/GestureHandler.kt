/*
 * Dispatches a gesture callback by kind. In kind 0 the argument is a pointer change: unless
 * isPausedState is true, the drag delta is zeroed and the pointer goes to onDragHandle with 24 and
 * then 76. Any other kind passes the argument as a ButtonItem to the callback held in a
 * MutableState.
 */
package app.editor.timeline

import app.model.ButtonItem

class GestureHandler(
    val target: Any,
    val kind: Int
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        if (kind == 0) {
            val gesture = target as TimelineGesture
            val pointer = p1 as androidx.compose.ui.input.pointer.PointerInputChange
            val state = gesture.state
            if (!(gesture.player.isPausedState.value as Boolean)) {
                state.dragDeltaState.value = 0.0f
                state.onDragHandle(pointer, 24.0f)
                state.onDragHandle(pointer, 76.0f)
            }
        } else {
            val flow = target as androidx.compose.runtime.MutableState<*>
            val buttonItem = p1 as ButtonItem
            (flow.value as (ButtonItem) -> Unit).invoke(buttonItem)
        }
    }
}
