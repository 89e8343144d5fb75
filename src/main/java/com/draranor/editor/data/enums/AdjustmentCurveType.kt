/*
 * Adjustment curve channels: the combined RGB curve or one color.
 */
package com.draranor.editor.data.enums

enum class AdjustmentCurveType {
    RGB, Red, Green, Blue
}
