/*
 * Handles the back action: stops playback, builds a native bug report from the device description,
 * the player's error infos and a time stamp, writes it through the database logger, resets the
 * player's error tracker, then closes the screen on the main dispatcher.
 */
package app.editor.viewmodel

import app.analytics.model.NativeBugReportModel
import app.bugreport.BugReportHelper
import app.device.AnalyticsLogger
import app.device.DeviceInfo
import app.player.jni.PlayerBridge
import viewmodel.EditorViewModel
import com.draranor.editor.modules.analyticsModule.enums.FirebaseDBBugReportType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Date

suspend fun EditorViewModel.onClickBack() {
    stopPlaybackSync()

    // ── Native error report ──────────────────────────────────────────────────
    val reportType = FirebaseDBBugReportType.NATIVE
    val fields  = BugReportHelper.buildReportFields(reportType)
    val deviceModel  = DeviceInfo.deviceDescription
    val errorMessages = PlayerBridge.wrapper.getErrorInfos()
    // The time stamp holds only the time of day, in the default locale and time zone, with no
    // date.
    val timeStamp = SimpleDateFormat("HH:mm:ss").format(Date(System.currentTimeMillis()))

    val report  = NativeBugReportModel(deviceModel, errorMessages, timeStamp)
    val payload = mapOf(
        "deviceModel" to report.deviceModel,
        "errorMessage" to report.errorMessage,
        "timeStamp"  to report.timeStamp
    )

    AnalyticsLogger.databaseLogger?.writeReport(fields, payload)

    // The error tracker is reset even when there is no database logger and the write is skipped.
    PlayerBridge.wrapper.resetErrorTracker()
    // ─────────────────────────────────────────────────────────────────────────

    withContext(Dispatchers.Main) {
        onCloseScreen()
    }
}
