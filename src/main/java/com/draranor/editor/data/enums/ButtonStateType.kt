/*
 * Maps each button state to its display label, Close or Save.
 */
package com.draranor.editor.data.enums

enum class ButtonStateType(val value:String) {

    CLOSE("Close"),
    SAVE("Save")
}
