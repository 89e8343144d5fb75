/*
 * Holds relative server endpoint paths, each ending in a slash and meant to follow a base address.
 */
package com.draranor.editor.data.enums

enum class ServerApi(val url: String) {

    /**
     * Release info uses v2 and styled texts v3; the other video-editor paths use v1.
     */
    RELEASE_INFO("video-editor/v2/apps/release-infos/"),
    BACKGROUND("video-editor/v1/backgrounds/"),
    FILTER("video-editor/v1/filters/"),
    STICKER("video-editor/v1/sticker-packages/"),
    SOUND_AUDIO("video-editor/v1/sounds/"),
    Login("user/v1/login/"),
    AssetVersion("video-editor/v1/assets/versions/"),
    Font("video-editor/v1/fonts/"),
    STYLE_TEXT("video-editor/v3/static/styled-texts/"),
    TRANSITION("video-editor/v1/transitions/"),
    EFFECTS("video-editor/v1/effects/")
}
