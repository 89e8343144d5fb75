package com.draranor.editor.data.enums

/**
 * Layer blend modes; value is the number the asset API sends for each.
 */
enum class BlendModes(val value: Int) {
    NORMAL(0),
    XOR(1),
    LINEAR_DODGE(2),
    MODULATE(3),
    COLOR_BURN(4),
    COLOR_DODGE(5),
    DARKEN(6),
    LIGHTEN(7),
    MULTIPLY(8),
    SCREEN(9),
    OVERLAY(10),
    HARD_LIGHT(11),
    SOFT_LIGHT(12),
    DIFFERENCE(13),
    EXCLUSION(14),
    HUE(15),
    SATURATION(16),
    COLOR(17),
    LUMINOSITY(18);

    companion object {
        /** An unknown value gives NORMAL. */
        fun fromValue(value: Int): BlendModes = entries.firstOrNull { it.value == value } ?: NORMAL
    }
}
