/*
 * Pairs a font's display title with the TextStyle that renders it, as a value compared and hashed
 * on both fields, so two entries with the same title but different styles are not equal.
 */
package app.editor.model

import androidx.compose.ui.text.TextStyle

class TextFontModel(
    val fontTitle: String,
    val fontStyle: TextStyle,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextFontModel) return false

        if (fontTitle != other.fontTitle) return false
        if (fontStyle != other.fontStyle) return false

        return true
    }

    override fun hashCode(): Int {
        var result = fontTitle.hashCode()
        result = 31 * result + fontStyle.hashCode()
        return result
    }

    override fun toString(): String {
        return "TextFontModel(fontTitle=$fontTitle, fontStyle=$fontStyle)"
    }
}
