/*
 * Cursor selection side: none, left or right.
 */
package com.draranor.editor.data.enums

enum class CursorSelectionState {
    NONE, LEFT, RIGHT
}
