/*
 * Output heights keyed by their pixel value, with RES_ORIGINAL using -1.
 */
package com.selvivan.video_merger.constants;

import java.util.HashMap;
import java.util.Map;

public enum Resolution {
    RES_ORIGINAL(-1),RES_1080(1080),RES_720(720),RES_480(480);

    private final Integer value;
    private static final Map<Integer, Resolution> map = new HashMap<>();

    static {
        for (Resolution resolution : Resolution.values()) {
            map.put(resolution.value, resolution);
        }
    }

    Resolution(final Integer value) {
        this.value = value;

    }

    public int getValue() {
        return value;
    }

    /**
     * Looks the height up in the map filled at class load, so 720 gives RES_720, -1 gives
     * RES_ORIGINAL, and an unlisted value such as 360 gives null.
     */
    public static Resolution valueOf(int resolution) {
        return (Resolution) map.get(resolution);
    }
}
