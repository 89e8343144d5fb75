/*
 * Runs one of two actions chosen by kind. Kind 0 asks an editor view model to refresh its items.
 * Any other kind copies the text's current color settings onto every color layer, then applies the
 * text UI model and signals that changes were applied. Both paths return Unit.
 */
package app.editor

import app.editor.actions.TextEditorView
import app.editor.text.TextColorLayer

/**
 * Kind 0 expects an EditorViewModel3 target and every other kind expects a TextEditorView; a
 * target of the wrong type fails the cast in invoke.
 */
class ColorSelectionAction(
    private val target: Any,
    private val kind: Int
) : () -> Any {
    override fun invoke(): Any {
        when (kind) {
            0 -> {
                (target as EditorViewModel3).viewModel.notifyItemsUpdated()
                return Unit
            }
            else -> {
                val textEditorView = target as TextEditorView
                val textState = textEditorView.textState
                val textUIModel = textState.textUIModel
                // An empty layer list gets one layer built with 0, so the loop below always has at
                // least one layer to color.
                if (textUIModel.value.colorLayers.isEmpty()) {
                    textUIModel.value.colorLayers.add(TextColorLayer(0))
                }
                // Every color layer takes the currently selected color settings
                for (colorLayer in textUIModel.value.colorLayers) {
                    colorLayer.selectionType = textUIModel.value.colorModel.selectionType.value
                    colorLayer.color = textUIModel.value.colorModel.color.value
                    colorLayer.gradient = textUIModel.value.colorModel.gradient.value
                    colorLayer.opacity = textUIModel.value.colorModel.opacity.value
                    // Existing color stops are dropped, so each layer keeps only the single color,
                    // gradient and opacity just copied.
                    colorLayer.colorStops = emptyList()
                }
                // The model is applied only after all layers are updated, and onChangesApplied
                // runs last.
                textEditorView.textViewModel.applyTextUIModel(
                    textState.textUIModel.value,
                    textEditorView.editorState
                )
                textEditorView.onChangesApplied()
                return Unit
            }
        }
    }
}
