/*
 * Builds the export's two notifications on one low-importance channel: an ongoing one returned to
 * the caller, and a result one posted here under a fixed id, so each new result replaces the
 * previous one. Both tap targets come from openEditor, which addresses the editor through the deep
 * link in serviceActivityName. The intent is limited to this package and carries a boolean extra
 * naming the notification kind plus an optional verdict.
 */
package notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import com.selvivan.video_merger.R

/**
 * The editor's export notifications: the running one (shown by ExportService in the foreground)
 * and the result (id 222, with the verdict). Both open the editor activity named by
 * serviceActivityName (its deep link) with the extras the export screen router reads.
 */
class ExportNotificationFactory(val context: Context, val serviceActivityName: String) {
    val notificationManager: NotificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    init {
        // Channels exist only from API 26, and the lookup first makes sure the channel is created
        // only when it is absent.
        if (Build.VERSION.SDK_INT >= 26 && notificationManager.getNotificationChannel(CHANNEL_ID) == null) {
            notificationManager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, "Export", NotificationManager.IMPORTANCE_LOW)
            )
        }
    }

    private fun openEditor(key: String, verdict: String?): PendingIntent {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(serviceActivityName))
            .setPackage(context.packageName)
            .putExtra(key, true)
            .putExtra("verdict", verdict)
        // The request code is the key's hash, so the running and result notifications keep
        // separate PendingIntents; FLAG_UPDATE_CURRENT refreshes the verdict extra when the same
        // key is reused.
        return PendingIntent.getActivity(context, key.hashCode(), intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    fun createNotification(fileName: String?): Notification =
        NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_merge_notification)
            .setContentTitle(fileName)
            .setContentText("Exporting")
            .setOnlyAlertOnce(true)
            .setOngoing(true)
            .setContentIntent(openEditor("FROM_NOTIFICATION_KEY", null))
            .build()

    fun updateNotification(fileName: String?, verdict: String) {
        notificationManager.notify(RESULT_ID, NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_merge_notification)
            .setContentTitle(fileName)
            .setContentText(verdict)
            .setAutoCancel(true)
            .setContentIntent(openEditor("FROM_RESULT_NOTIFICATION_KEY", verdict))
            .build())
    }

    companion object {
        const val CHANNEL_ID = "export_process"
        const val RESULT_ID = 222
    }
}
