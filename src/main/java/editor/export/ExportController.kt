/*
 * Declares the export contract: starting from visual and output-file configs plus a fromPaywall
 * flag, sharing a path by ExportShareType with a Boolean callback, cancelling, clearing, querying
 * whether exporting, and setting listeners.
 */
package editor.export

import app.editor.model.OutputFileConfigModel
import app.editor.model.VisualConfigModel
import app.export.progress.ExportProgressListener
import com.draranor.editor.data.enums.ExportShareType
import com.draranor.iPlayer.listeners.ListenerExport

interface ExportController {
    fun startExport(
        visualConfigModel: VisualConfigModel,
        outputFileConfigModel: OutputFileConfigModel,
        fromPaywall: Boolean
    )

    fun shareExport(path: String, type: ExportShareType, onShareInitiated: (Boolean) -> Unit)

    fun cancelExport()

    fun clearExport()

    fun isExporting(): Boolean

    fun setExportListener(listener: ListenerExport)

    fun setExportProgressListener(listener: ExportProgressListener)
}
