/*
 * Runs the extractor's session command only when it is not already running: under the extractor's
 * lock it sets the running flag, then executes the built command, passing the extractor along.
 */
package com.selvivan.video_merger.mergerModule.mediainfo.infoExtractor;

public final class InfoExtractRunnable implements Runnable {
    public final FfmpegInfoExtractor extractor;

    public InfoExtractRunnable(FfmpegInfoExtractor extractor) {
        this.extractor = extractor;
    }

    @Override
    public final void run() {
        synchronized(this.extractor.lock) {
            if (!this.extractor.running) {
                this.extractor.running = true;
                this.extractor.session.execute(FfmpegInfoExtractor.buildCommand(extractor), this.extractor);
            }

        }
    }
}
