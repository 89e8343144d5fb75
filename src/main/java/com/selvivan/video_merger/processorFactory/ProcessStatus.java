/*
 * Enumerates processing stages and outcomes, each constant carrying a fixed label that
 * getStatusValue returns unchanged.
 */
package com.selvivan.video_merger.processorFactory;

public enum ProcessStatus {
    CONVERTING_VIDEOS("Converting Videos"),
    CONCANATING_VIDEO("concanating_video"),
    EXTRACTING_AUDIO("extracting_audio"),
    MERGING_VIDEOS("Merging Videos"),
    SUCCESS("Successful"),
    FAILED("Failed"),
    VIDEO_COPY("Video Copy"),
    ON_PROGRESS("Processing"),
    IN_QUEUE("In Queue"),

    COMPLEX_MERGING("Complex Merging");


    /**
     * Set only by the constructor; labels do not share one format, e.g. "Merging Videos" beside
     * "extracting_audio".
     */
    private String status;

    ProcessStatus(String status) {
        this.status = status;
    }

    public String getStatusValue() {
        return status;
    }
}
