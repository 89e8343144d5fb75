/*
 * Buttons on the selection overlay: delete and flip.
 */
package com.draranor.editor.data.enums

enum class SelectionOverlayButtons {
    Delete, Flip
}
