package com.selvivan.video_merger.constants;

/**
 * The encoder speed preset chosen on the merge settings screen (the job's preset, as ffmpeg names
 * it): "Normal" is VERYFAST and "Fast" is ULTRAFAST.
 */
public enum Preset {
    VERYFAST("veryfast"), ULTRAFAST("ultrafast");

    private final String preset;

    Preset(String preset) {
        this.preset = preset;
    }

    public String getPreset() {
        return preset;
    }
}
