/*
 * Fills the export dialog's animated area with ExportMetaDataSettingsView. It hands over the
 * owner's view model, export settings and dialog-shown state, and three callbacks that forward to
 * the owner's onDismiss, onAction and onEditorAction.
 */
package app.editor.viewmodel

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import editor.ExportMetaDataSettingsView

class AnimatedVisibilityContent(
    val owner: EditorScreen
) {
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        val viewModel = owner.viewModel
        val exportMetaData = viewModel.exportMetaData

        val closeDialog = { owner.onDismiss() }
        val onChange = { value: Any? -> owner.onAction(value) }
        val initiateExport = { owner.onEditorAction() }
        val stateValue = viewModel.isExportDialogShown

        ExportMetaDataSettingsView(
            viewModel,
            exportMetaData,
            closeDialog,
            onChange,
            initiateExport,
            stateValue
        ).Content()
    }
}
