/*
 * Names a dialog's exit animation; its one constant is SLIDE_OUT_FROM_LEFT.
 */
package com.selvivan.video_merger.dialogs.common;

public enum DialogExitAnimation {
    SLIDE_OUT_FROM_LEFT
}
