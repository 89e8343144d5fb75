package app.ratioview

import app.editor.model.RatioIconModel
import app.editor.toolmenu.AspectRatioPresets
import app.editor.viewmodel.EditorController
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The ratio picker's state: the preset ratios and the one shown as selected, which starts at the
 * project's ratio when the picker opens. A tap applies its ratio to the canvas at once; cancel
 * puts the opening ratio back. Both close the picker through onDismissView, true when kept.
 */
class RatioState(
    val onDismissView: (Boolean) -> Unit,
    val editorViewListener: EditorController,
    ratioIconModel: RatioIconModel?,
) {
    val categories = AspectRatioPresets.aspectRatios
    val openingRatio = ratioIconModel ?: categories[0]
    val ratioView = MutableStateFlow(openingRatio)

    fun onConfirm() {
        onDismissView(true)
    }

    fun onCancel() {
        if (ratioView.value.id != openingRatio.id) {
            editorViewListener.applyOption(openingRatio)
        }
        onDismissView(false)
    }

    fun onDismiss() {
        onCancel()
    }
}
