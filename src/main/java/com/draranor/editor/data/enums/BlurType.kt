package com.draranor.editor.data.enums

//Blur 1; Surface Blur 2; Spin Blur 3; Motion Blur 4; Radial Blur 5; Box Blur 6; Channel Blur 7;
enum class BlurType(val key: Int) {
    /**
     * Keys follow the numbered list above, with NoBlur added as 0.
     */
    NoBlur(0),
    GaussianBlur(1),
    SurfaceBlur(2),
    SpinBlur(3),
    MotionBlur(4),
    RadialBlur(5),
    BoxBlur(6),
    ChannelBlur(7)
}
