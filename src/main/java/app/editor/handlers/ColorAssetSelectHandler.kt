/*
 * Handles a picked color asset for a text container: it marks the label's color selection as
 * ColorAsset, sets the border color, swaps in a default GradientModel for the border gradient and
 * then notifies the host.
 */
package app.editor.handlers

import app.editor.model.ColorModel
import app.editor.model.GradientModel
import com.draranor.editor.data.enums.ColorSelectionType

class ColorAssetSelectHandler(
    val host: TextContainerPanel
) : (ColorModel) -> Unit {
    override fun invoke(selectedColor: ColorModel) {
        host.textContainerUtils.stateHolder.value.labelUIModel.labelColorSelectionType.value =
            ColorSelectionType.ColorAsset
        host.textContainerUtils.setBorderColor(selectedColor)
        host.textContainerUtils.setBorderGradient(GradientModel())
        host.onChangedCallback()
    }
}
