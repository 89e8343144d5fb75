package app.editor.actions

import app.editor.text.FontModel

/**
 * Passes a FontModel to the TextViewModel.
 */
class ApplyFontAction(
    private val viewModel: TextViewModel,
    private val fontData: FontModel
) {
    suspend fun run() {
        // Only forwards fontData and waits until prepareFontData finishes.
        viewModel.prepareFontData(fontData)
    }
}
