/*
 * Names each kind of editor configuration change, from screen and frame geometry to audio,
 * filters, transitions, speed and effects; every constant's value string equals its own name, so
 * either can serve as the key.
 */
package com.draranor.editor.data.enums

enum class ConfigOperations(val value: String) {
    ScreenDimensions("ScreenDimensions"),
    CroppedFrameDimensions("CroppedFrameDimensions"),
    FrameCoordinates("FrameCoordinates"),
    FrameScale("FrameScale"),
    FrameRotation("FrameRotation"),
    FrameFlip("FrameFlip"),
    BackgroundBlurDensity("BackgroundBlurDensity"),
    Background("Background"),
    Volume("Volume"),
    Overlay("Overlay"),
    FilterAdjust("FilterAdjust"),
    Transform("Transform"),
    Audio("Audio"),
    FileModelUpdated("FileModelUpdated"),
    Transition("Transition"),
    Speed("Speed"),
    Effects("Effects"),
}
