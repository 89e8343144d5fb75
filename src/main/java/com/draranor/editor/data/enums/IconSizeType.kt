/*
 * Maps icon size names to pixel-style sizes; custom and fillMax both carry zero.
 */
package com.draranor.editor.data.enums

enum class IconSizeType(val size: Int) {

    xxl(32),
    xl(28),
    lg(24),
    md(20),
    sm(16),
    xs(12),
    xxs(10),
    custom(0),
    fillMax(0),
    thumb(64)
}
