/*
 * Names a dialog's enter animation; its one constant is SLIDE_IN_FROM_RIGHT.
 */
package com.selvivan.video_merger.dialogs.common;

public enum DialogEnterAnimation {
    SLIDE_IN_FROM_RIGHT
}
