package export2

import android.os.Handler
import android.os.Looper
import com.draranor.iPlayer.listeners.ListenerExport
import com.draranor.videoeditor_vidart.export.service.ExportService

/**
 * Receives the native exporter's callbacks for the service and passes them on to the service's
 * export listener (the editor activity). A finished or failed export stops the service. The engine
 * calls from a thread of its own, so each call is passed on from the main thread.
 */
class ExportEngineListener(val service: ExportService) : ListenerExport {
    private var totalDuration = 0L
    private val main = Handler(Looper.getMainLooper())

    override fun onExportStart() {
        main.post { service.exportListener?.onExportStarted() }
    }

    override fun setTotalVideoDuration(totalDuration: Long) {
        this.totalDuration = totalDuration
    }

    override fun onProgressUpdate(progressTime: Long) {
        main.post { service.exportListener?.onExportProgress(progressTime.toDouble()) }
    }

    override fun onExportCompleted() {
        main.post {
            service.exportListener?.onExportCompleted()
            service.stopExportService()
        }
    }

    override fun onExportFailed(errorCode: Int) {
        main.post { service.reportStartFailure(errorCode) }
    }
}
