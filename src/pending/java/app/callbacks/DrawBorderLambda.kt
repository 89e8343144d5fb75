/*
 * Draw callback that paints four rectangles in ColorStop.borderColor along the edges. Each
 * thickness comes in dp from one of the four constructor floats and is converted to pixels. The
 * area size is read from packedOffset as raw float bits, with width in the high 32 bits and height
 * in the low 32.
 */
package app.callbacks

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Dp
import app.compose.math.ColorStop

/**
 * Fills the top, bottom, left and right edge bands of the area whose width and
 * height (in dp) are packed into [packedOffset].
 */

class DrawBorderLambda(
    private val startX: Float,
    private val startY: Float,
    private val endX: Float,
    private val endY: Float,
    private val packedOffset: Long
) : (DrawScope) -> Unit {
    override operator fun invoke(drawScope: DrawScope) {
        val left = Float.fromBits((packedOffset shr 32).toInt())
        val top = Float.fromBits((packedOffset and 0xFFFFFFFFL).toInt())

        drawScope.drawRect(
            color = ColorStop.borderColor,
            topLeft = Offset(0f, 0f),
            size = Size(
                drawScope.toPx(left),
                drawScope.toPx(startX)
            )
        )
        // The bottom band starts startY above the bottom edge, so a height of 100 dp with startY 8
        // puts its top at 92 dp, converted to pixels.
        drawScope.drawRect(
            color = ColorStop.borderColor,
            topLeft = Offset(0f, drawScope.toPx(top) - drawScope.toPx(startY)),
            size = Size(
                drawScope.toPx(left),
                drawScope.toPx(startY)
            )
        )
        drawScope.drawRect(
            color = ColorStop.borderColor,
            topLeft = Offset(0f, 0f),
            size = Size(
                drawScope.toPx(endX),
                drawScope.toPx(top)
            )
        )
        // The right band sits endY in from the right edge, so it ends exactly at that edge.
        drawScope.drawRect(
            color = ColorStop.borderColor,
            topLeft = Offset(drawScope.toPx(left) - drawScope.toPx(endY), 0f),
            size = Size(
                drawScope.toPx(endY),
                drawScope.toPx(top)
            )
        )
    }

    // Converts a dp value to pixels in the given draw scope.
    private fun DrawScope.toPx(value: Float): Float = Dp(value).toPx()
}
