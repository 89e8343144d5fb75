/*
 * Gives each screen or drawer a fixed text value in screenTitle.
 */
package com.draranor.editor.data.enums.firebase

enum class ScreensFieldValuesFB(val screenTitle: String) {
    HOME_SCREEN_VIEW("home_screen_view"),
    MEDIA_SCREEN_VIEW("media_screen_view"),
    /**
     * This value has a capital S, unlike the others, so exact-case comparisons must use
     * "editor_Screen_view".
     */
    EDITOR_SCREEN_VIEW("editor_Screen_view"),
    ABOUT_SCREEN_VIEW("about_screen_view"),
    OUTPUT_SCREEN_VIEW("output_screen_view"),
    EXPORT_SCREEN_VIEW("export_screen_view"),
    VIDEO_PLAYER_SCREEN_VIEW("video_player_screen_view"),
    HOME_DRAWER_VIEW("home_drawer_view"),
    PURCHASE_SCREEN_VIEW("purchase_screen_view"),

}
