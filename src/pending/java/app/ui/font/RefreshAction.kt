/*
 * Runs one of three resets by kind: kind 0 clears the panel's text state, reapplies failedStyle as
 * shadow blur and notifies the panel; kind 1 disables the media picker view model, then undoes;
 * other kinds call onDismiss if set.
 */
package app.ui.font

import app.mediapicker.MediaPickerScreenView
import app.editor.actions.TextEditorState

class RefreshAction(
    private val target: Any?,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                val item = target as FontPickerPanel
                item.textContainerUtils.resetState()
                item.textContainerUtils.setShadowBlur(item.fontViewModel.failedStyle.value)
                item.onChangedCallback()
            }
            1 -> {
                val item = target as MediaPickerScreenView
                item.viewModel.setEnabled(false)
                item.viewModel.undo()
            }
            else -> {
                val item = target as TextEditorState
                item.onDismiss?.invoke()
            }
        }
    }
}
