/*
 * Starts an export only when the save flag given at construction is true, passing the confirmation
 * flag on; otherwise invoking it does nothing.
 */
package app.editor.navigation

import app.editor.model.VisualConfigModel
import app.editor.model.OutputFileConfigModel

class ConditionalSaveAction(
    private val save: Boolean,
    private val owner: EditorAppNavigation,
    private val target: VisualConfigModel?,
    private val options: OutputFileConfigModel
) : (Boolean) -> Unit {
    override operator fun invoke(isConfirmed: Boolean) {
        if (save) {
            // target must be non-null whenever save is true, or this throws.
            owner.exportController.startExport(target!!, options, isConfirmed)
        }
    }
}
