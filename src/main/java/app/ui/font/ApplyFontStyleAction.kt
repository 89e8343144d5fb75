package app.ui.font

import app.editor.text.FontModel

class ApplyFontStyleAction(
    private val picker: FontPickerPanel,
    private val font: FontModel,
) : () -> Unit {
    override fun invoke() {
        val panel = picker
        val model = font
        // This runs when a clicked font finishes downloading and applies a copy of it (the panel
        // marks the selected font by its data id).
        panel.textContainerUtils.applyFontModel(model.copy())
        panel.onChangedCallback()
    }
}
