/*
 * Serializable color choice kind: none, or a color from assets.
 */
package com.draranor.editor.data.enums

import kotlinx.serialization.Serializable

@Serializable
enum class ColorSelectionType {
    None, ColorAsset
}
