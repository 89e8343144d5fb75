/*
 * Serializable horizontal text alignment: left, center or right.
 */
package com.draranor.editor.data.enums.text

import kotlinx.serialization.Serializable

@Serializable
enum class TextAlignmentType {
    LEFT, CENTER, RIGHT
}
