/*
 * Marks an export as running through the shared TimelineExporter flag, then opens the export
 * screen with the prepared visual model and output file settings.
 */
package app.editor.viewmodel

import viewmodel.EditorViewModel
import app.export.TimelineExporter
import app.editor.model.VisualConfigModel
import app.editor.model.OutputFileConfigModel

internal class ExportCompletionContinuation(
    private val viewModel: EditorViewModel,
    private val exportPair: Pair<VisualConfigModel, OutputFileConfigModel>
) {
    fun run() {
        TimelineExporter.isExporting = true
        viewModel.goToExportScreen.invoke(exportPair.first, exportPair.second)
    }
}
