/*
 * Encodes flip direction as an integer: zero none, one horizontal, two vertical.
 */
package com.draranor.editor.data.enums

enum class FlipTypes(val value:Int){

    NONE(0),
    HORIZONTAL(1),
    VERTICAL(2)

}
