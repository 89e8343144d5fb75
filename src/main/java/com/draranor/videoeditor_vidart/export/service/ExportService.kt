/*
 * Runs a media export as a started and bound foreground service. onStartCommand marks the export
 * as running in a LiveData, a lock-guarded flag and shared preferences, checks three intent
 * extras, and shows a foreground notification. It then prepares a TimelineExporter on an IO
 * coroutine and starts it on the main thread. Any negative code goes through runExport, which
 * reports the failure, scans the output path and stops the service. Clients binding through
 * ExportBinder must set notificationFactory before a start command, since it is dereferenced with
 * !!.
 */
package com.draranor.videoeditor_vidart.export.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.draranor.editor.data.enums.LocalStorageDataType
import export.ExportListener
import export2.ExportEngineListener
import export2.ForegroundDefaultStarter
import export2.ForegroundMediaStarter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext
import notification.ExportNotificationFactory
import app.export.TimelineExporter
import app.export.progress.ExportProgressListener
import java.io.File

class ExportService : Service(), CoroutineScope {

    companion object {
        /**
         * Every write in this class happens inside synchronized(lock).
         */
        var isExportRunning = false
        val lock = Object()
        /**
         * Set to true in onStartCommand and back to false in stopExportService.
         */
        val exportRunningState = MutableLiveData(false)
        var lastStatus = ""
        /**
         * Switches to the IO dispatcher and clears the same preference flag that onStartCommand
         * sets to true.
         */
        private suspend fun stopInBackground(service: ExportService) = withContext(
            Dispatchers.IO
        ) {
            service.getSharedPreferences("FileManager", Context.MODE_PRIVATE).edit()
                .putBoolean(LocalStorageDataType.IS_EXPORT_RUNNING.value, false)
                .apply()
        }

        /**
         * Handles any negative code from preparing or starting the export. It reports the failure,
         * which also stops the service and notifies the listener. If an exporter was created, it
         * then asks the media scanner on the main thread to index its output path.
         */
        private suspend fun runExport(service: ExportService, errorCode: Int) {
            service.reportStartFailure(errorCode)
            val outputFilePath = service.exporter?.outputFilePath
            withContext(Dispatchers.Main) {
                if (outputFilePath != null) {
                    MediaScannerConnection.scanFile(service, arrayOf(outputFilePath), null, null)
                }
            }
            service.stopSelf()
        }
    }

    /**
     * Marks an invalid start intent, and reportStartFailure skips clearing the preference flag
     * only for this value.
     */
    val errorCode = -1000
    var exportListener: ExportListener? = null
    var notificationFactory: ExportNotificationFactory? = null
    var exporter: TimelineExporter? = null
    /**
     * The service's own Job, so onDestroy can cancel every coroutine launched from it.
     */
    private val serviceContext = Dispatchers.IO + Job()

    override val coroutineContext: CoroutineContext
        get() = serviceContext

    inner class ExportBinder : Binder() {
        fun getExportService(): ExportService = this@ExportService
    }

    override fun onBind(intent: Intent?): IBinder {
        return ExportBinder()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // onStartCommand runs on the main thread, so value can be set directly here instead of
        // posted.
        exportRunningState.value = true
        synchronized(lock) { isExportRunning = true }
        this.getSharedPreferences(
            "FileManager",
            Context.MODE_PRIVATE
        ).edit()
            .putBoolean(
                LocalStorageDataType.IS_EXPORT_RUNNING.value,
                true
            ).apply()

        // All three extras are required. If any is missing, -1000 is reported, and
        // START_NOT_STICKY keeps the system from restarting this service for the stopped command.
        if (intent == null || intent.getStringExtra("outputFileName") == null ||
            intent.getStringExtra("outputFileUri") == null ||
            intent.getStringExtra("outputFilePath") == null
        ) {
            reportStartFailure(errorCode)
            stopSelf()
            return START_NOT_STICKY
        }
        //region make foreground
        val outputFileName = intent.getStringExtra("outputFileName")!!
        // API 35 and up uses the media foreground starter, 29 to 34 the default starter, and
        // anything older calls startForeground with id 111.
        if (Build.VERSION.SDK_INT >= 35) {
            ForegroundMediaStarter.startMediaForeground(
                this,
                this.notificationFactory!!.createNotification(outputFileName)
            )
        } else {
            if (Build.VERSION.SDK_INT >= 29)
                ForegroundDefaultStarter.startDefaultForeground(
                    this,
                    this.notificationFactory!!.createNotification(outputFileName)
                )
            else
                startForeground(
                    111,
                    this.notificationFactory!!.createNotification(outputFileName)
                )
        }
        //endregion

        //region start media exporting

        launch(Dispatchers.IO) {
            // Stored before exportMedia runs, so runExport can read its outputFilePath even when
            // preparation fails.
            val timelineExporter = TimelineExporter().also { exporter = it }
            val engineListener = ExportEngineListener(
                this@ExportService
            )
            val returnCode = timelineExporter.exportMedia(
                context = this@ExportService,
                intent = intent,
                service = engineListener
            )
            if (returnCode < 0) {
                runExport(this@ExportService, returnCode)
                return@launch
            }
            // The export is started on the main thread, and a missing exporter or engine counts as
            // -1.
            val result = withContext(Dispatchers.Main) {
                exporter?.exporter?.startExport() ?: -1
            }
            if (result < 0) {
                runExport(this@ExportService, result)
            }
        }
        return START_STICKY
    }

    /**
     * Stops the service right away, then reports on a coroutine that inherits the IO context. For
     * example, -5 clears the preference flag and then reaches onExportFailed(-5), while -1000
     * skips the preference step.
     */
    fun reportStartFailure(errorCode: Int) {
        stopExportService()
        launch {
            if (errorCode != this@ExportService.errorCode)
                stopInBackground(this@ExportService)
            exportListener?.onExportFailed(errorCode)
        }
        Log.e("Service", "startServiceFailed: Error code -> $errorCode")
    }

    /**
     * Stops the native exporter, removes the unfinished output and stops the service, then tells
     * the listener on the main thread.
     */
    suspend fun onExportCancelled(listener: ExportProgressListener, outputPath: String?) {
        exporter?.exporter?.destroyExportEngine()
        if (outputPath != null) File(outputPath).delete()
        withContext(Dispatchers.Main) {
            stopExportService()
            listener.onExportStopped()
        }
    }

    fun stopExportService() {
        // Also reached from the export's IO coroutine, so the value is posted to the main thread.
        exportRunningState.postValue(false)
        synchronized(lock) { isExportRunning = false }
        // Removes the notification together with the foreground state. runExport reaches this
        // through reportStartFailure and then calls stopSelf again.
        stopForeground(STOP_FOREGROUND_REMOVE)
        stopSelf()
    }

    override fun onDestroy() {
        // Cancels the export coroutine and any failure report still pending from
        // reportStartFailure.
        serviceContext[Job]?.cancel()
        super.onDestroy()
    }
}
