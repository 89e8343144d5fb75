package export2

import com.draranor.iPlayer.listeners.ListenerExport
import com.draranor.videoeditor_vidart.export.service.ExportService

/**
 * Receives the native exporter's callbacks for the service and passes them on to the service's
 * export listener (the editor activity). A finished or failed export stops the service.
 */
class ExportEngineListener(val service: ExportService) : ListenerExport {
    private var totalDuration = 0L

    override fun onExportStart() {
        service.exportListener?.onExportStarted()
    }

    override fun setTotalVideoDuration(totalDuration: Long) {
        this.totalDuration = totalDuration
    }

    override fun onProgressUpdate(progressTime: Long) {
        service.exportListener?.onExportProgress(progressTime.toDouble())
    }

    override fun onExportCompleted() {
        service.exportListener?.onExportCompleted()
        service.stopExportService()
    }

    override fun onExportFailed(errorCode: Int) {
        service.reportStartFailure(errorCode)
    }
}
