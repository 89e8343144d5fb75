/*
 * Touch gesture state: none, a drag, or a zoom.
 */
package com.draranor.editor.data.enums

enum class TouchStatus {
    NONE, DRAG, ZOOM
}
