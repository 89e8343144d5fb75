package merger;

import com.selvivan.video_merger.mergerModule.service.MergerService;

/**
 * Carries a reloaded job on from its saved index and status, without moving to the next input.
 */
public final class ResumeRunnable implements Runnable {
    public final MergerService service;

    public ResumeRunnable(MergerService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        service.startNextStep(false);
    }
}
