/*
 * Holds the HSL panel's UI state: the selected index, seeded from the model, and a reset flag
 * recomputed from hasColor() on construction and on each syncResetState call.
 */
package app.hsl

import app.filter.adjustment.HslModel
import kotlinx.coroutines.flow.MutableStateFlow
import app.state.createState

class HslViewModel(val hslModel: MutableStateFlow<HslModel>) {
    val selectedIndex = createState(hslModel.value.hslColorIndex)
    val resetVisible = createState(false)
    val hslData = hslModel.value.copy()

    init {
        syncResetState()
    }

    fun syncResetState() {
        resetVisible.value = hslModel.value.hasColor()
    }
}
