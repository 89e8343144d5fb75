/*
 * The corner a watermark is placed in, one of four.
 */
package com.draranor.editor.data.enums

enum class WatermarkPosition {
    TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT
}
