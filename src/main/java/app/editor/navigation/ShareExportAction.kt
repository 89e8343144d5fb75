/*
 * Shares an exported file by passing its URI, share type and status callback to the owner's export
 * controller, with the first two arguments swapped.
 */
package app.editor.navigation

import com.draranor.editor.data.enums.ExportShareType

class ShareExportAction(private val owner: EditorAppNavigation) :
    (ExportShareType, String, (Boolean) -> Unit) -> Unit {
    override operator fun invoke(shareType: ExportShareType, fileUri: String, status: (Boolean) -> Unit)  {
        owner.exportController.shareExport(fileUri, shareType, status)
    }
}
