/*
 * Stores red shades as Long color codes, since values like 4294962158 exceed Int's maximum; each
 * is at least 0xFF000000, so the alpha byte is full.
 */
package com.draranor.editor.data.enums

enum class MaterialColorType(val hexColorCode: Long) {
    red50(4294962158),
    red100(4294954450),
    red200(4293892762),
    red300(4293227379),
    red400(4293874512),
    red500(4294198070),
    red600(4293212469),
    red700(4292030255),
    red800(4291176488),
    red900(4290190364),
    redA100(4294937216),
    redA200(4294922834),
    redA400(4294907716),
    redA700(4292149248),
}
