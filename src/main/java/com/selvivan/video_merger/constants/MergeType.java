/*
 * Ways to combine videos: the two spatial kinds hold layout strings, while SEQUENTIAL holds only a
 * name.
 */
package com.selvivan.video_merger.constants;

public enum MergeType {
    SIDE_BY_SIDE("0_0|w0_0"),TOP_BOTTOM("0_0|0_h0"),SEQUENTIAL("Sequential");

    private String layout;

    private MergeType(String layout) {
        this.layout = layout;
    }

    public String getLayout() {
        return layout;
    }
}
