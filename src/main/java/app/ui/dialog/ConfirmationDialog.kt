/*
 * Show always passes visible as true, so the dialog is present whenever Show is composed. The
 * caller hides it by no longer calling Show.
 */
package app.ui.dialog

import androidx.compose.runtime.Composable
import app.AppSettings
import app.editor.model.EditorState
import app.editor.model.TextAttributeModel
import app.editor.toolmenu.TextStyles
import app.ui.master.EditorComponents

/**
 * A plain confirmation dialog on the kit's ConfirmDialog: Proceed confirms, a dismiss request
 * dismisses.
 */
class ConfirmationDialog {
    private val components = EditorComponents()

    @Composable
    fun Show(onConfirm: () -> Unit, onDismiss: () -> Unit) {
        // A fresh EditorState supplies the header and the content slot is empty, so only the
        // Proceed text is clickable.
        components.ConfirmDialog(
            EditorState(),
            {},
            onDismiss,
            onConfirm,
            TextAttributeModel(AppSettings.languageStrings.proceedL, TextStyles.mediumSemiBold, AppSettings.strings.textPrimary),
            true
        )
    }
}
