/*
 * Picks a URL from the push payload by view type and has Picasso load it into an ImageView of the
 * notification's RemoteViews. With the notification id and Notification, Picasso re-posts the
 * notification when the bitmap arrives, after this call returns.
 */
package app.push

import android.app.Notification
import android.util.Log
import android.widget.RemoteViews
import com.inverse.pushnotification.NotificationViewType
import com.inverse.pushnotification.R
import com.squareup.picasso.Picasso

object NotificationImageLoader {
    /**
     * Loads the notification's icon (collapsed view) or image (expanded view) into the given views.
     */
    public fun loadLogo(
        data: PushNotification,
        notificationId: Int,
        notification: Notification,
        contentView: RemoteViews,
        notificationView: NotificationViewType
    ) {
        try {
            when (notificationView) {
                // The collapsed layout takes the icon URL into R.id.logo; the expanded one takes
                // the image URL into R.id.logo_iv.
                NotificationViewType.COLLAPSEDVIEW -> {
                    // A null or empty URL skips the request and leaves the view as inflated.
                    if (!data.icon.isNullOrEmpty()) {
                        Picasso.get()
                            .load(data.icon)
                            .into(contentView, R.id.logo, notificationId, notification)
                    }
                }

                NotificationViewType.EXPANDEDVIEW -> {
                    if (!data.image.isNullOrEmpty()) {
                        Picasso.get()
                            .load(data.image)
                            .into(contentView, R.id.logo_iv, notificationId, notification)
                    }
                }

                else -> {} // Do nothing
            }
        } catch (e: Exception) {
            Log.e("FCM_Service", "sendNotification: logo load error", e)
        }
    }
}
