/*
 * Installs tap detection on a pointer input scope for the slider.
 */
package app.ui.master

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.IntSize

class CenterSliderPointerHandler(
    private val sizeState: MutableState<IntSize>,
    private val valueState: MutableState<Float>,
    private val draggingState: MutableState<Boolean>
) : PointerInputEventHandler {
    override suspend operator fun PointerInputScope.invoke() {
        // Each tap goes to a SliderStateInitializer built from the same size, value and dragging
        // states, so the tap writes into the states the slider reads.
        detectTapGestures(onTap = SliderStateInitializer(sizeState, valueState, draggingState))
    }
}
