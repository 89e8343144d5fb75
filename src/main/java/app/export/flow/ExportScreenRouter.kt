/*
 * Chooses the editor's start screen on each composition and hands it to EditorAppNavigation. A
 * running-export flag left in shared preferences, with no live export and a last config that still
 * decodes, counts as an interrupted export: it logs a failed status event and leads to the media
 * picker. Otherwise notification extras and the service's running state pick the export screen. A
 * result notification first cancels the activity's export and marks completion pending.
 */
package app.export.flow

import android.content.Intent
import android.util.Log
import androidx.compose.runtime.Composable
import app.device.AnalyticsLogger
import app.draft.DraftJniHolder
import app.editor.model.OutputFileConfigModel
import app.editor.navigation.EditorAppNavigation
import app.premium.PremiumActivityBridge
import app.serialization.JsonFactory
import app.storage.FileManager
import com.draranor.editor.data.ScreenViewType
import com.draranor.editor.data.enums.LocalStorageDataType
import com.draranor.editor.data.enums.firebase.FirebaseCustomDefinition
import com.draranor.editor.data.enums.firebase.FirebaseEvents
import com.draranor.editor.data.enums.firebase.ProcessStatusFieldValuesFB
import com.draranor.videoeditor_vidart.export.service.ExportService
import com.selvivan.video_merger.editorModule.activity.MainEditorActivity

/**
 * Determines which screen to show:
 * - MEDIA_PICKER screen if an export was left unfinished and its config is still readable
 * - EXPORT screen if export is running or returning from a notification
 * - MEDIA_PICKER screen otherwise
 */
internal class ExportScreenRouter(
    private val navigator: PremiumActivityBridge,
    private val activity: MainEditorActivity,
    private val launchIntent: Intent,
    jsonConfig: Any?,
) {

    @Composable
    operator fun invoke() {
        val whichScreen = if (hasInterruptedExport()) {
            ScreenViewType.MEDIA_PICKER
        } else {
            val isFromNotification = launchIntent.getBooleanExtra("FROM_NOTIFICATION_KEY", false)
            val isFromResultNotification = launchIntent.getBooleanExtra("FROM_RESULT_NOTIFICATION_KEY", false)
            launchIntent.getBooleanExtra("FROM_Share_Activity_KEY", false)
            launchIntent.getBooleanExtra("FROM_Splash_Activity_KEY", false)

            // Either a tap on the progress notification or a live export reopens the export
            // screen, without changing the activity's state.
            if (isFromNotification || ExportService.exportRunningState.value!!) {
                ScreenViewType.EXPORT
            } else if (isFromResultNotification &&
                launchIntent.getStringExtra("verdict") != "Export Canceled"
            ) {
                // Reached only for a result notification whose verdict is not exactly "Export
                // Canceled". The export is cancelled first, then flagged as completed pending,
                // before the export screen is returned.
                activity.cancelExport()
                activity.exportCompletedPending = true
                ScreenViewType.EXPORT
            } else {
                ScreenViewType.MEDIA_PICKER
            }
        }

        EditorAppNavigation(navigator, whichScreen).screenContent()
    }

    // The export flag is still set but no export is running: if the last config can be read, report the export as failed.
    private fun hasInterruptedExport(): Boolean {
        val isExportFlagSet = FileManager.sharedPreferences.getBoolean(
            LocalStorageDataType.IS_EXPORT_RUNNING.value,
            false
        )
        // A missing key defaults to false, so preferences that never stored the flag never report
        // a failure.
        if (!isExportFlagSet) return false

        // A flag that is set while the service still reports running means a live export, not an
        // interrupted one.
        if (ExportService.exportRunningState.value!!) return false

        try {
            // Decoding only checks that the config is readable. Any failure in the JNI call or in
            // parsing lands in the catch and returns false without logging an analytics event.
            val json = JsonFactory.createJson()
            val configJson = DraftJniHolder.jniWrapper.getOutputFileConfigModel()
            val lastConfig: OutputFileConfigModel =
                json.decodeFromString(OutputFileConfigModel.serializer(), configJson)
        } catch (error: Exception) {
            Log.e("EXPORT_CONFIG", "Last export config is not retrievable. Error: " + error.message)
            return false
        }
        // Runs only after the config decodes, so each call that returns true records exactly one
        // failed-export event.
        AnalyticsLogger.logEvent(
            FirebaseEvents.EXPORT_PROCESS_STATUS_EVENT.title,
            FirebaseCustomDefinition.IMPRESSION.title,
            ProcessStatusFieldValuesFB.FAILED.statusTitle,
            false
        )
        return true
    }

}
