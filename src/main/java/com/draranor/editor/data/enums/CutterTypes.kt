/*
 * Gives the trim and cut modes integer codes: trim zero, cut one.
 */
package com.draranor.editor.data.enums

enum class CutterTypes(val value: Int) {

    TRIM(0),
    CUT(1)
}
