/*
 * Holds the colour, position, size, corner radius and alpha of one rounded rectangle, and fills it
 * on whatever DrawScope it is invoked with, so it can serve as a draw lambda.
 */
package app.editor.timeline

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Fill

internal class CanvasRectDrawer(
    private val color: Color,
    private val topLeft: Offset,
    private val size: Size,
    private val cornerRadius: CornerRadius,
    private val alpha: Float,
) : (DrawScope) -> Unit {

    override fun invoke(canvas: DrawScope) {
        canvas.drawRoundRect(color, topLeft, size, cornerRadius, Fill, alpha)
    }
}
