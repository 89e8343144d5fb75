/*
 * Carries what is known about one media file's streams: whether it has audio and video, frame
 * size, bitrates, duration and a free-text info message. Values are gathered on the nested
 * Builder, which extends the model and writes its inherited protected fields through chained
 * setters. build then copies every field into a new MediaInfoModel. Because the copy is taken at
 * build time, setting more values on the builder afterwards does not change a model that was
 * already built.
 */
package com.selvivan.video_merger.model;

public class MediaInfoModel {
    protected boolean containsAudio;
    protected boolean containsVideo;
    protected double audioBitrate;
    protected long duration;
    protected int height;
    protected String infoMessage;
    /**
     * Stored independently of width and height; nothing here derives one from the other, so
     * setting one does not update the others.
     */
    protected String resolution;
    protected int videoBitrate;
    protected int width;

    /**
     * Leaves every field at its default: false, zero or null.
     */
    public MediaInfoModel() {
    }

    /**
     * Copies all nine fields from the builder. A new field must be added here, or built models
     * will keep its default value.
     */
    public MediaInfoModel(Builder builder) {
        infoMessage = builder.infoMessage;
        resolution = builder.resolution;
        width = builder.width;
        height = builder.height;
        videoBitrate = builder.videoBitrate;
        audioBitrate = builder.audioBitrate;
        duration = builder.duration;
        containsAudio = builder.containsAudio;
        containsVideo = builder.containsVideo;
    }

    public boolean containsAudio() {
        return containsAudio;
    }

    public boolean containsVideo() {
        return containsVideo;
    }

    public double getAudioBitrate() {
        return audioBitrate;
    }

    public long getDuration() {
        return duration;
    }

    public int getHeight() {
        return height;
    }

    public String getInfoMessage() {
        return infoMessage;
    }

    public String getResolution() {
        return resolution;
    }

    public int getVideoBitrate() {
        return videoBitrate;
    }

    public int getWidth() {
        return width;
    }

    public static class Builder extends MediaInfoModel {
        public Builder() {
        }

        public MediaInfoModel build() {
            return new MediaInfoModel(this);
        }

        public Builder setAudioBitrate(double audioBitrate) {
            this.audioBitrate = audioBitrate;
            return this;
        }

        public Builder setContainsAudio(boolean containsAudio) {
            this.containsAudio = containsAudio;
            return this;
        }

        public Builder setContainsVideo(boolean containsVideo) {
            this.containsVideo = containsVideo;
            return this;
        }

        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setInfoMessage(String infoMessage) {
            this.infoMessage = infoMessage;
            return this;
        }

        public Builder setResolution(String resolution) {
            this.resolution = resolution;
            return this;
        }

        public Builder setVideoBitrate(int videoBitrate) {
            this.videoBitrate = videoBitrate;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }
    }
}
