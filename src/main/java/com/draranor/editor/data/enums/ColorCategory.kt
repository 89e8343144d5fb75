/*
 * Whether a color choice is a single solid color or a gradient.
 */
package com.draranor.editor.data.enums

enum class ColorCategory {
    Solid, Gradient
}
