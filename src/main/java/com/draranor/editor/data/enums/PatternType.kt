/*
 * Names background pattern categories; each value is the category name written in capitalized
 * form, like OilPainting.
 */
package com.draranor.editor.data.enums

enum class PatternType(val value: String) {
    PATTERN("Pattern"),
    TEXTURE("Texture"),
    SPACE("Space"),
    OILPAINTING("OilPainting"),
    NATURE("Nature"),
    MARBEL("Marbel"),
    HEART("Heart"),
    FLORAL("Floral"),
    EMOJI("Emoji"),
    COLORFUL("Colorful")

}
