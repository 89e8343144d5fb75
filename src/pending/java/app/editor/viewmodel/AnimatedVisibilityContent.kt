package app.editor.viewmodel

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composer
import app.editor.viewmodel.EditorDialogView

/**
 * Body of the export dialog's animated visibility block. It passes dismiss, option change and
 * export start back to the owning screen.
 */
class AnimatedVisibilityContent(
    val owner: EditorScreen
) : (AnimatedVisibilityScope, Composer, Int) -> Unit {
    override fun invoke(scope: AnimatedVisibilityScope, composer: Composer, changed: Int) {
        val viewModel = owner.viewModel
        val exportMetaData = viewModel.exportMetaData

        val closeDialog = { owner.onDismiss() }
        val onChange = { value: Any? -> owner.onAction(value) }
        val initiateExport = { owner.onEditorAction() }
        val stateValue = viewModel.isExportDialogShown

        EditorDialogView(
            viewModel,
            exportMetaData,
            closeDialog,
            onChange,
            initiateExport,
            stateValue
        ).Content(composer, 0)
    }
}
