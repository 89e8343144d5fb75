/*
 * Wraps the style thumbnail's family in a new FontModel, marks it as downloading, then starts its
 * download, passing a SelectFontAction as the callback.
 */
package app.ui.font

import app.editor.text.FontModel
import app.factories.StyleTextModel

class SelectFamilyAction(
    private val picker: FontPickerPanel,
    private val style: StyleTextModel,
) : () -> Unit {
    override fun invoke() {
        val model = FontModel(fontModel = style.thumbnail.family)
        val panel = picker
        panel.fontViewModel.setDownloadingFont(model)
        panel.fontViewModel.downloadFont(model, SelectFontAction(panel, model, style))
    }
}
