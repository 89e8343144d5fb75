/*
 * Slider callback for ColorAdjustPanel: applies the value as solid brightness only when a colour
 * is selected, yet reports every change.
 */
package app.editor.handlers

import com.draranor.editor.data.enums.ColorSelectionType

class SliderValueListener (
    private val toolPanel: ColorAdjustPanel,
) : (Float) -> Unit {
    override fun invoke(sliderValue: Float) {
        if (toolPanel.textContainerUtils.stateHolder.value.colorUIModel.colorSelectionType.value != ColorSelectionType.None)
            toolPanel.textContainerUtils.setSolidBrightness(sliderValue)
        toolPanel.onChangedCallback()
    }
}
