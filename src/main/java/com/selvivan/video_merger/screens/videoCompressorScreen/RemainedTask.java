/*
 * Enumerates two remaining-task kinds: a checkbox check and a format spinner selection.
 */
package com.selvivan.video_merger.screens.videoCompressorScreen;

public enum RemainedTask {
    CHECKBOX_CHECK,
    FORMAT_SPINNER_SELECTION
}
