package app.editor.model

import kotlinx.serialization.Serializable

/**
 * A colour choice: id is its place in a colour list (-1 when no colour is chosen) and value the
 * ARGB colour (callers also read it as colorCode or colorValue).
 */
@Serializable
data class ColorModel(val id: Int = -1, val value: Long = 0L) {
    constructor(value: Long) : this(0, value)

    /** A "#RRGGBB" or "#AARRGGBB" string, the "#" optional. */
    constructor(color: String) : this(0, parseColor(color))

    /** A colour string with its alpha replaced by opacity (0..255). */
    constructor(id: Int, opacity: Int, color: String) :
            this(id, (parseColor(color) and 0xFFFFFFL) or ((opacity.toLong() and 0xFF) shl 24))

    val colorCode: Long get() = value
    val colorValue: Long get() = value
    val alpha: Int get() = ((value shr 24) and 0xFF).toInt()
    val red: Int get() = ((value shr 16) and 0xFF).toInt()
    val green: Int get() = ((value shr 8) and 0xFF).toInt()
    val blue: Int get() = (value and 0xFF).toInt()

    companion object {
        fun parseColor(color: String): Long {
            val hex = color.trim().removePrefix("#")
            val argb = hex.toLong(16)
            return if (hex.length <= 6) argb or 0xFF000000L else argb
        }
    }
}
