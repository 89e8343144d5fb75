/*
 * Marks font as selected, resets the text state and only then applies the style's shadow blur, so
 * the reset cannot undo it, and finally notifies the panel.
 */
package app.ui.font

import app.editor.text.FontModel
import app.factories.StyleTextModel

class SelectFontAction(
    private val picker: FontPickerPanel,
    private val font: FontModel,
    private val style: StyleTextModel,
) : () -> Unit {
    override fun invoke() {
        val panel = picker
        val model = font
        panel.fontViewModel.setSelectedFont(model)
        panel.textContainerUtils.resetState()
        panel.textContainerUtils.setShadowBlur(style)
        panel.onChangedCallback()
    }
}
