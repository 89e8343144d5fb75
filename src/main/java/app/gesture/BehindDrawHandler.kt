package app.gesture

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.DrawScope
import app.AppSettings

// Kind 0 ignores a pointer change; any other kind draws a thin line along the bottom edge
class BehindDrawHandler(val kind: Int) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {}
            else -> {
                // Any non-zero kind requires a DrawScope argument; anything else fails the cast.
                val drawScope = value as DrawScope
                val strokeWidth = with(drawScope) { AppSettings.scaleDimension(0.5f).toPx() }
                // Centres the stroke half its width above the bottom so the whole line stays
                // inside the bounds.
                val y = drawScope.size.height - strokeWidth / 2
                drawScope.drawLine(
                    AppSettings.strings.lineColor,
                    Offset(0.0f, y),
                    Offset(drawScope.size.width, y),
                    strokeWidth
                )
            }
        }
    }
}
