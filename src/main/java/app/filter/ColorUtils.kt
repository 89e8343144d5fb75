package app.filter

import androidx.compose.ui.graphics.Color

object ColorUtils {
    /** "#RRGGBB" or "#AARRGGBB" as a colour. */
    fun fromHex(hex: String): Color = Color(android.graphics.Color.parseColor(hex))
}
