/*
 * Kinds of background: color, gradient, image, pattern or frame.
 */
package com.draranor.editor.data.enums

enum class BackgroundType {
    BG_COLOR, BG_GRADIENT, BG_IMAGE, BG_PATTERN, BG_FRAME
}
