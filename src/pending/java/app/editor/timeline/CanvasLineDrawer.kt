/*
 * Draws one line from start to end in the palette's line colour, 2 scaled units wide, converted to
 * pixels with the system display density.
 */
package app.editor.timeline

import android.content.res.Resources
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.DrawScope
import app.AppSettings

internal class CanvasLineDrawer(private val start: Offset, private val end: Offset) : (DrawScope) -> Unit {

    override fun invoke(canvas: DrawScope) {
        val lineColor = AppSettings.palette.lineColor
        val lineWidth = AppSettings.scaled(2.0f) * Resources.getSystem().displayMetrics.density
        canvas.drawLine(lineColor, start, end, lineWidth)
    }
}
