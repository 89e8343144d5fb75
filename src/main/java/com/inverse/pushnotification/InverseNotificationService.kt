/*
 * Turns FCM data payloads into PushNotification objects, with defaults for the channel, priority
 * and campaign. Any message whose minimum version is too high is dropped before a
 * ShowNotificationRunnable is posted to the main looper. showNotification creates the channel
 * where the platform has channels and posts the notification with collapsed and expanded
 * RemoteViews. It then passes both views to NotificationImageLoader, so pictures are filled in
 * after the first post.
 */
package com.inverse.pushnotification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import app.push.NotificationImageLoader
import app.push.PushNotification
import app.push.ShowNotificationRunnable
import app.push.SocketUtils
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

/**
 * FCM service: each data message becomes a [PushNotification], shown on the main thread with a
 * collapsed and an expanded custom view. A tap opens the app's launcher with the message's deep
 * link as its data. Messages for a newer app version than [SocketUtils.MAX_VALUE] are not shown.
 */
class InverseNotificationService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        val data = message.data
        val push = PushNotification(
            data["title"], data["shortDesc"], data["longDesc"], data["icon"], data["image"],
            data["packageName"], data["deepLinkUrl"], data["minimumAppVersionCode"],
            data["channelId"] ?: "push_default", data["channelName"] ?: "General",
            data["channelDescription"] ?: "", data["priority"] ?: "default", data["campaign"] ?: ""
        )
        // A missing or non-numeric minimum version gives null and never blocks the message.
        val minimum = push.minimumAppVersionCode?.toIntOrNull()
        if (minimum != null && minimum > SocketUtils.MAX_VALUE) return
        // onMessageReceived runs off the main thread, so the display step is posted to the main
        // looper.
        Handler(Looper.getMainLooper()).post(ShowNotificationRunnable(this, push))
    }

    fun showNotification(data: PushNotification) {
        val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // "high" counts in any casing; every other value, including the "default" fallback, gives
        // default importance and priority.
        val high = data.priority.equals("high", ignoreCase = true)
        // Channels exist only from API 26, and an existing channel keeps the importance it was
        // first created with.
        if (Build.VERSION.SDK_INT >= 26) {
            val channel = NotificationChannel(
                data.channelId, data.channelName,
                if (high) NotificationManager.IMPORTANCE_HIGH else NotificationManager.IMPORTANCE_DEFAULT
            )
            channel.description = data.channelDescription
            manager.createNotificationChannel(channel)
        }
        val intent = packageManager.getLaunchIntentForPackage(packageName)
        // The deep link is attached only when a launcher intent exists and the URL is non-empty.
        if (intent != null && !data.deepLinkUrl.isNullOrEmpty()) intent.data = Uri.parse(data.deepLinkUrl)
        // The campaign's hash serves as both the notification id and the PendingIntent request
        // code. A later message of the same campaign therefore replaces the earlier notification,
        // and with FLAG_UPDATE_CURRENT it replaces the intent's data too.
        val notificationId = data.campaign.hashCode()
        val contentIntent = PendingIntent.getActivity(
            this, notificationId, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val collapsed = RemoteViews(packageName, R.layout.push_notification_collapsed)
        collapsed.setTextViewText(R.id.push_title, data.title)
        collapsed.setTextViewText(R.id.push_text, data.shortDesc)
        val expanded = RemoteViews(packageName, R.layout.push_notification_expanded)
        expanded.setTextViewText(R.id.push_title, data.title)
        // Without a long description, the expanded view repeats the short text.
        expanded.setTextViewText(R.id.push_text, data.longDesc ?: data.shortDesc)
        val notification = NotificationCompat.Builder(this, data.channelId)
            .setSmallIcon(R.drawable.ic_merge_notification)
            .setContentTitle(data.title)
            .setContentText(data.shortDesc)
            .setStyle(NotificationCompat.DecoratedCustomViewStyle())
            .setCustomContentView(collapsed)
            .setCustomBigContentView(expanded)
            .setPriority(if (high) NotificationCompat.PRIORITY_HIGH else NotificationCompat.PRIORITY_DEFAULT)
            .setContentIntent(contentIntent)
            .setAutoCancel(true)
            .build()
        manager.notify(notificationId, notification)
        NotificationImageLoader.loadLogo(data, notificationId, notification, collapsed, NotificationViewType.COLLAPSEDVIEW)
        NotificationImageLoader.loadLogo(data, notificationId, notification, expanded, NotificationViewType.EXPANDEDVIEW)
    }
}
