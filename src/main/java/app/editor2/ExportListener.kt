/*
 * Turns export lifecycle callbacks into updates on the ExportComponent's observable state,
 * progress dialog and analytics events. A start shows the dialog and sets isExporting, progress
 * updates feed a fraction, and completion clears the dialog and marks the export done. The first
 * failure sets isRetrying, turns off the hardware encoder and calls retryExport. A second failure
 * ends the export instead. isRetrying is shared with the view model and is only ever set to true
 * here.
 */
package app.editor2

import android.os.Build
import app.bugreport.BugReportHelper
import app.device.AnalyticsLogger
import android.os.Handler
import android.os.Looper
import com.draranor.editor.data.enums.firebase.FirebaseCustomDefinition
import com.draranor.editor.data.enums.firebase.FirebaseEvents
import com.draranor.editor.data.enums.firebase.ProcessStatusFieldValuesFB
import com.draranor.editor.modules.analyticsModule.enums.FirebaseDBBugReportType
import com.draranor.iPlayer.listeners.ListenerExport
import app.export.TimelineExporter
import app.player.jni.PlayerBridge
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedHashMap

class ExportListener(val viewModel: ExportComponent) : ListenerExport {

    override fun onExportCompleted() {
        viewModel.isExporting.value = false
        // When skipFinishCallback is set, only the finish callback is skipped; all the other
        // completion state below is still updated.
        if (!ExportComponent.skipFinishCallback) {
            viewModel.onExportFinished()
        }
        viewModel.progressDialog?.dismiss()
        viewModel.progressDialog = null
        // A completion with isRetrying set means the first attempt failed, so the retry is
        // reported as completed.
        if (viewModel.isRetrying) {
            AnalyticsLogger.logEvent2(
                FirebaseEvents.FAILED_EXPORT_RETRY_STATUS_EVENT.title,
                FirebaseCustomDefinition.IMPRESSION.title,
                ProcessStatusFieldValuesFB.COMPLETED.statusTitle,
                false
            )
        }
        viewModel.showProgress.value = false
        viewModel.exportCompleted.value = true
        // Progress reaches 1.0 only here, because onProgressUpdate drops fractions of 1.0 or more.
        viewModel.progress.value = 1.0f
    }

    override fun onExportFailed(errorCode: Int) {
        if (!viewModel.isRetrying) {
            // First failure: retry once with the flag turned off.
            viewModel.isRetrying = true
            AnalyticsLogger.logEvent2(
                FirebaseEvents.FAILED_EXPORT_RETRY_STATUS_EVENT.title,
                FirebaseCustomDefinition.IMPRESSION.title,
                ProcessStatusFieldValuesFB.STARTED.statusTitle,
                false
            )
            TimelineExporter.useHardwareEncoder = false
            viewModel.retryExport()
        } else {
            // The dialog is kept open through the first failure so the retry reuses it, and it is
            // dismissed only on the final failure.
            viewModel.progressDialog?.dismiss()
            viewModel.progressDialog = null
            // Only negative error codes write a bug report, with the device model, stream info and
            // an HH:mm:ss time. The player's error tracker is reset after the report.
            if (errorCode < 0) {
                val references = BugReportHelper.buildReportFields(FirebaseDBBugReportType.EXPORT_FAILED)
                val model = Build.MODEL
                val wrapper = PlayerBridge.wrapper
                val streamInfo: String = wrapper.getStreamInfo()
                val timeStamp = SimpleDateFormat("HH:mm:ss").format(Date(System.currentTimeMillis()))
                val details = LinkedHashMap<String, String>()
                details["deviceModel"] = model
                details["fileInfo"] = streamInfo
                details["timeStamp"] = timeStamp
                AnalyticsLogger.databaseLogger?.writeReport(references, details)
                wrapper.resetErrorTracker()
            }
            viewModel.exportFailed.value = true
        }
        // Runs on both branches, so a retry also clears isExporting until its own onExportStart
        // sets it again.
        viewModel.isExporting.value = false
    }

    override fun onExportStart() {
        if (!viewModel.isRetrying) {
            // The dialog is shown through the main looper so that it is created on the UI thread.
            // It is skipped on a retry because the earlier dialog is still showing.
            Handler(Looper.getMainLooper()).post { viewModel.showProgressDialog() }
        }
        viewModel.isExporting.value = true
    }

    override fun onProgressUpdate(progress: Long) {
        // Progress is a percentage: 50 becomes 0.5, and 100 becomes 1.0, which the check below
        // then ignores.
        val fraction = progress / 100.0f
        if (fraction < 1.0) {
            viewModel.progress.value = fraction
        }
    }

    // The total duration is not used by this listener.
    override fun setTotalVideoDuration(duration: Long) {}
}
