/*
 * Theme choices Auto, Light and Dark, each value matching its name.
 */
package com.draranor.editor.data.enums

enum class ThemeType(val value:String) {

    Auto("Auto"),
    Light("Light"),
    Dark("Dark")

}
