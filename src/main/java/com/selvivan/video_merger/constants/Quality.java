package com.selvivan.video_merger.constants;

/**
 * The output quality chosen on the merge settings screen; the value is the option's backend value
 * (the name in lower case, so valueOf(value.toUpperCase()) gives the constant back).
 */
public enum Quality {
    NORMAL("normal"), MEDIUM("medium"), HIGH("high"), BEST("best");

    private final String value;

    Quality(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
