package merger;

import android.app.Service;

import com.selvivan.video_merger.mergerModule.service.MergerService;

/**
 * Posted on the main thread once a merge has ended: the service leaves the foreground and drops
 * its progress notification; the result notification stays.
 */
public final class NotifyRunnable implements Runnable {
    public final MergerService service;

    public NotifyRunnable(MergerService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        service.stopForeground(Service.STOP_FOREGROUND_REMOVE);
    }
}
