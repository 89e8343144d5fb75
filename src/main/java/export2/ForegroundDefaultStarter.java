/*
 * Moves an ExportService into the foreground with notification id 111, passing 1 as the foreground
 * service type.
 */
package export2;

import android.app.Notification;

import com.draranor.videoeditor_vidart.export.service.ExportService;

public final class ForegroundDefaultStarter {
    public static void startDefaultForeground(ExportService service, Notification notification) {
        service.startForeground(111, notification, 1);
    }
}
