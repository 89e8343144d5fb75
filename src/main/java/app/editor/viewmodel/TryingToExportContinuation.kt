package app.editor.viewmodel

import app.editor.toolmenu.ToolMenuItems
import com.draranor.editor.data.models.PremiumItem
import viewmodel.EditorViewModel

// Body of EditorViewModel.onTryingToExport: checks the export premium item and, when that
// answers true, passes the export tool on.
suspend fun tryingToExportContinuation(viewModel: EditorViewModel) {
    val editorInterface = viewModel.editorInterface
    val purchased = editorInterface.purchaseItem(PremiumItem.EXPORT)
    // When purchaseItem answers false, the export tool is not opened and nothing else happens.
    if (purchased == true) {
        viewModel.onButtonClicked(ToolMenuItems.exportTool())
    }
}
