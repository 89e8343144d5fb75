/*
 * Maps each picker layout to its number of cells per row.
 */
package com.draranor.mediaPicker.data.enums

enum class LayoutMode(val cellPerRow: Int) {
    GRID4x4(4),
    GRID3x3(3),
    LIST(1)
}
