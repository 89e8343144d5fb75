/*
 * Fixed width:height ratio pairs for the output; RATIO_ORIGINAL holds -1 for both parts instead of
 * a real ratio.
 */
package com.selvivan.video_merger.constants;

public enum AspectRatio {
    RATIO_ORIGINAL(-1,-1),RATIO_16_9(16,9),RATIO_1_1(1,1),RATIO_9_16(9,16),RATIO_4_3(4,3),RATIO_4_5(4,5),RATIO_2_1(2,1),RATIO_1_2(1,2);

    int widthRatio;
    int heightRatio;

    AspectRatio(int widthRatio, int heightRatio) {
        this.widthRatio = widthRatio;
        this.heightRatio = heightRatio;
    }

    public int getHeightRatio() {
        return heightRatio;
    }

    public int getWidthRatio() {
        return widthRatio;
    }
}
