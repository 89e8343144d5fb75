/*
 * Installs tap detection for the slider on a pointer input scope.
 */
package app.ui.master

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.IntSize

class SliderPointerHandler(
    private val sizeState: MutableState<IntSize>,
    private val valueState: MutableState<Float>,
    private val draggingState: MutableState<Boolean>
) : PointerInputEventHandler {
    override suspend operator fun PointerInputScope.invoke() {
        // Each tap goes to a SliderDragScope in its tap-handler mode, which clamps the tap's x to
        // the track width, stores it and sets the dragging flag.
        detectTapGestures(onTap = SliderDragScope(sizeState, valueState, draggingState))
    }
}
