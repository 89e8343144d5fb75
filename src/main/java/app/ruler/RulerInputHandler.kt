package app.ruler

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange

// Scrolls the ruler by the horizontal drag amount and reports the new value
class RulerInputHandler(private val container: RulerSliderContainer) : (PointerInputChange, Offset) -> Unit {
    /**
     * Only the horizontal part of the drag scrolls, and the value is reported on every drag event.
     */
    override fun invoke(change: PointerInputChange, dragAmount: Offset) {
        container.rulerSliderViewModel.scrollBy(dragAmount.x)
        val viewModel = container.rulerSliderViewModel
        container.onValueChanged(viewModel.currentIndex())
        viewModel.lastTouchOffset = change.position
    }
}
