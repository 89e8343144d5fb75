package com.draranor.editor.data.enums

/**
 * Server asset lists: key is the type's number in the asset version list, urlExtenstion the path
 * of its list under the asset host.
 */
enum class AssetType(val key: Int, val urlExtenstion: String) {
    Login(0, "login"),
    SOUND_AUDIO(1, "sounds"),
    FILTER(2, "filters"),
    STICKER(3, "stickers"),
    Font(4, "fonts"),
    STYLED_TEXT(5, "styled_texts"),
    TRANSITION(6, "transitions"),
    BACKGROUND(7, "backgrounds"),
    EFFECTS(8, "effects"),
    AssetVersion(9, "asset_versions")
}
