/*
 * Wires the bound ExportService back to the activity once binding completes. The activity keeps
 * the service and receives its export callbacks. The service gets a notification factory built
 * from itself and the activity's appServiceActivity.
 */
package app.export.flow

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import notification.ExportNotificationFactory
import com.draranor.editor.app.activity.EditorAppActivity
import com.draranor.videoeditor_vidart.export.service.ExportService

/**
 * ServiceConnection that binds to ExportService and stores the reference,
 * including attaching a NotificationFactory to it.
 */
internal class ExportServiceConnection(
    val activity: EditorAppActivity,
) : ServiceConnection {

    override fun onServiceConnected(componentName: ComponentName?, service: IBinder?) {
        // The cast assumes the binder is an ExportBinder; any other binder type throws
        // ClassCastException.
        val boundService = (service as ExportService.ExportBinder).getExportService()
        activity.exportService = boundService
        boundService.exportListener = activity
        boundService.notificationFactory = ExportNotificationFactory(boundService, activity.appServiceActivity)
    }

    /**
     * A disconnect leaves the activity's stored service reference and listener wiring as they
     * were.
     */
    override fun onServiceDisconnected(componentName: ComponentName?) {
    }
}
