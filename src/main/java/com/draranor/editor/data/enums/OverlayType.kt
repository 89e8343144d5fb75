/*
 * Overlay kinds: text, or a static or animated sticker.
 */
package com.draranor.editor.data.enums

enum class OverlayType {
    TEXT, STATIC_STICKER, ANIMATED_STICKER
}
