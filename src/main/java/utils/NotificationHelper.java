/*
 * getNotificationManager creates the low-importance channel on API 26 and later if it is missing,
 * then returns the manager. Both builders call it first, so the channel exists before anything is
 * posted on CHANNEL_ID. buildNotification replaces the shared ongoing builder and returns the
 * notification without posting it. showResult posts a separate notification under RESULT_ID that
 * closes when tapped.
 */
package utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.selvivan.video_merger.R;

/**
 * The merge notifications: the running one (id 111, with progress while showProgress is set) and
 * the result shown when the merge ends. isStopped silences progress updates from the result until
 * the next running notification.
 */
public final class NotificationHelper {
    public static final String CHANNEL_ID = "merge_process";
    public static final int PROCESS_ID = 111;
    public static final int RESULT_ID = 112;

    public Context context;
    public boolean showProgress;
    public boolean isStopped;
    public long lastUpdateTime;
    /**
     * Replaced on each buildNotification call, so it always holds the latest running
     * notification's settings.
     */
    public NotificationCompat.Builder builder;

    public NotificationManager getNotificationManager() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel is created only once; later calls find it and skip creation. Below API 26
        // there are no channels.
        if (Build.VERSION.SDK_INT >= 26 && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.main_service_title), NotificationManager.IMPORTANCE_LOW));
        }
        return manager;
    }

    /** A new running notification; progress updates resume. */
    public Notification buildNotification(String title, String text) {
        // Called for its side effect: on API 26 and later the channel has to exist before a
        // notification on it is shown.
        getNotificationManager();
        isStopped = false;
        builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_merge_notification)
                .setContentTitle(title)
                .setContentText(text)
                .setOnlyAlertOnce(true)
                .setOngoing(true);
        if (showProgress) {
            // This makes an indeterminate bar; while indeterminate is true, the max of 100 and the
            // current 0 are not shown.
            builder.setProgress(100, 0, true);
        }
        return builder.build();
    }

    public void showResult(String title, String text) {
        // Marks the running notification as ended; the next buildNotification clears the flag
        // again.
        isStopped = true;
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_merge_notification)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .build();
        // RESULT_ID differs from PROCESS_ID, so this notification sits beside the running one
        // instead of replacing it. ShowSuccessTask cancels the running one by id 111.
        getNotificationManager().notify(RESULT_ID, notification);
    }
}
