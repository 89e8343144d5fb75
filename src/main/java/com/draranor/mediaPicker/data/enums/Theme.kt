/*
 * Defines light and dark themes, each with a capitalized display string.
 */
package com.draranor.mediaPicker.data.enums

enum class Theme(val type: String) {
    LIGHT("Light"),
    DARK("Dark")

}
