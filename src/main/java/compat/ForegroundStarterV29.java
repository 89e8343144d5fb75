package compat;

import android.app.Notification;
import android.app.Service;

/**
 * Puts MergerService in the foreground as a data-sync service (API 29 to 34), notification id 111.
 */
public final class ForegroundStarterV29 {
    public static final int FOREGROUND_SERVICE_TYPE_DATA_SYNC = 1;

    public static void start(Service service, Notification notification) {
        service.startForeground(111, notification, FOREGROUND_SERVICE_TYPE_DATA_SYNC);
    }
}
