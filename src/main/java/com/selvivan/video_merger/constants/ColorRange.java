/*
 * Color range choices, each paired with the lowercase text that getColorRange returns.
 */
package com.selvivan.video_merger.constants;

public enum ColorRange {
    TV("tv"),PC("pc"),UNKNOWN("unknown");
    private final String colorRange;

    ColorRange(String colorRange) {
        this.colorRange = colorRange;
    }

    public String getColorRange() {
        return colorRange;
    }
}
