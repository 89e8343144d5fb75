/*
 * Registers the given export listener on the owner's export controller.
 */
package app.editor.navigation

import com.draranor.iPlayer.listeners.ListenerExport

class RegisterExportListenerAction(private val owner: EditorAppNavigation) : (ListenerExport) -> Unit {
    override operator fun invoke(listener: ListenerExport) {
        owner.exportController.setExportListener(listener)
    }
}
