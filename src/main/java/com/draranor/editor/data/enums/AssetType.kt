package com.draranor.editor.data.enums

/**
 * Server asset lists: key is the type's number in the asset version list, urlExtenstion the path
 * of its list under the asset host (the code's own ServerApi paths).
 */
enum class AssetType(val key: Int, val urlExtenstion: String) {
    Login(0, "user/v1/login/"),
    SOUND_AUDIO(1, "video-editor/v1/sounds/"),
    FILTER(2, "video-editor/v1/filters/"),
    STICKER(3, "video-editor/v1/sticker-packages/"),
    Font(4, "video-editor/v1/fonts/"),
    STYLED_TEXT(5, "video-editor/v3/static/styled-texts/"),
    TRANSITION(6, "video-editor/v1/transitions/"),
    BACKGROUND(7, "video-editor/v1/backgrounds/"),
    EFFECTS(8, "video-editor/v1/effects/"),
    AssetVersion(9, "video-editor/v1/assets/versions/")
}
