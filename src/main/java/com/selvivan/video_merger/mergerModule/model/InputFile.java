/*
 * Holds one media file of a merge job with its trim window, stream flags and per-file options,
 * under fixed Gson names. The trim window is kept as two percentages of the duration, startOffset
 * and endOffset, which default to the whole file (0 to 100); MergeCommandHelper converts them to
 * milliseconds.
 */
package com.selvivan.video_merger.mergerModule.model;

import com.google.gson.annotations.SerializedName;

public class InputFile {

    @SerializedName("videoRotation")
    int videoRotation = 0;
    @SerializedName("title")
    String title;
    @SerializedName("mediaPath")
    String mediaPath;
    @SerializedName("mediaUri")
    String mediaUri;
    /**
     * Percentage of the duration where the clip begins; 0 means no start trim.
     */
    @SerializedName("startOffset")
    float startOffset = 0;
    /**
     * Percentage where the clip ends; 100 means the clip runs to the file's end.
     */
    @SerializedName("endOffset")
    float endOffset = 100;
    /**
     * Boxed, so a null passed to the six-argument constructor is kept and fails later wherever it
     * is unboxed into a long.
     */
    @SerializedName("duration")
    Long duration;
    @SerializedName("hasAudio")
    boolean hasAudio = false;
    @SerializedName("hasVideo")
    boolean hasVideo  = false;
    @SerializedName("fileFormat")
    String fileFormat;
    @SerializedName("deleteAudio")
    boolean deleteAudio = false;
    @SerializedName("startDelay")
    long startDelay = 0;

    /**
     * Starts with duration 0, and the audio and video flags stay false because this constructor
     * does not set them.
     */
    public InputFile(String title, String path, String uri, String fileFormat) {
        this.mediaPath = path;
        this.mediaUri = uri;
        this.duration = 0L;
        this.title = title;
        this.fileFormat = fileFormat;
    }


    /**
     * The only constructor that sets the audio and video flags; title stays null.
     */
    public InputFile(String mediaPath, String mediaUri, Long duration, boolean hasAudio, boolean hasVideo,String fileFormat) {
        this.mediaPath = mediaPath;
        this.mediaUri = mediaUri;
        this.duration = duration;
        this.hasAudio = hasAudio;
        this.hasVideo = hasVideo;
        this.fileFormat = fileFormat;
    }

    /**
     * Leaves the title unset and the URI null, with duration starting at 0.
     */
    public InputFile(String mediaPath, String fileFormat) {
        this.mediaPath = mediaPath;
        this.mediaUri = null;
        this.duration = 0L;
        this.fileFormat = fileFormat;

    }


    public final Long getDuration() {
        return duration;
    }


    public final float getEndOffset() {
        return endOffset;
    }

    public final void setEndOffset(float endOffset) {
        this.endOffset = endOffset;
    }



    public final String getFileFormat() {
        return fileFormat;
    }



    public final String getMediaPath() {
        return mediaPath;
    }

   public final void setMediaPath(String path) {
        this.mediaPath = path;
    }

    public final String getMediaUri() {
        return mediaUri;
    }

    public final long getStartDelay() {
        return startDelay;
    }

    public final void setStartDelay(long startDelay) {
        this.startDelay = startDelay;
    }

    public final float getStartOffset() {
        return startOffset;
    }

    public final void setStartOffset(float startOffset) {
        this.startOffset = startOffset;
    }



    public final boolean isDeleteAudio() {
        return deleteAudio;
    }

    public final void setDeleteAudio(boolean deleteAudio) {
        this.deleteAudio = deleteAudio;
    }



    public final boolean isHasAudio() {
        return hasAudio;
    }



    public final String getTitle() {
        return title;
    }



    public final boolean isHasVideo() {
        return hasVideo;
    }



    public final void setVideoRotation(int videoRotation) {
        this.videoRotation = videoRotation;
    }



}
