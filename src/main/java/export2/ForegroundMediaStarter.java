/*
 * Moves an ExportService into the foreground with the same notification id 111, but passes 8192 as
 * the foreground service type.
 */
package export2;

import android.app.Notification;

import com.draranor.videoeditor_vidart.export.service.ExportService;

public final class ForegroundMediaStarter {
    public static void startMediaForeground(ExportService service, Notification notification) {
        service.startForeground(111, notification, 8192);
    }
}
