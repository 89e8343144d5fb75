/*
 * Pixel format choices, each with the lowercase format name that getPixelFormat returns, plus
 * UNKNOWN.
 */
package com.selvivan.video_merger.constants;

public enum PixelFormat {
    YUVJ420P("yuvj420p"),YUV420P("yuv420p"),UNKNOWN("unknown");
    private final String pixelFormat;

    private PixelFormat(String pixelFormat) {
        this.pixelFormat = pixelFormat;
    }

    public String getPixelFormat() {
        return pixelFormat;
    }
}
