package compat;

import android.app.Notification;
import android.app.Service;

/**
 * Puts MergerService in the foreground as a media-processing service (API 35 on), notification id
 * 111; the system then calls onTimeout when the type's time limit is reached.
 */
public final class ForegroundStarterV35 {
    public static final int FOREGROUND_SERVICE_TYPE_MEDIA_PROCESSING = 0x2000;

    public static void start(Service service, Notification notification) {
        service.startForeground(111, notification, FOREGROUND_SERVICE_TYPE_MEDIA_PROCESSING);
    }
}
