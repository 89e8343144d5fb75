/*
 * Acts as one of two lambdas, chosen by kind. Kind 0 strokes a marker onto the DrawScope it
 * receives; any other kind turns an Offset into the value it returns.
 */
package app.editor.timeline

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.isSpecified
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import app.AppSettings

internal class CanvasMarkerFunction(private val kind: Int) : (Any?) -> Any {

    override fun invoke(obj: Any?): Any {
        when (kind) {
            0 -> {
                drawMarker(obj as DrawScope)
                return Unit
            }
            else -> {
                val offset = obj as Offset
                // An unspecified offset maps to a fixed vector instead of its NaN coordinates.
                return if (offset.isSpecified) y.p_2(offset.x, offset.y) else Y.h0_2.a
            }
        }
    }

    /**
     * The path runs from the centre to the four quarter points and back, forming two triangles
     * that meet at the centre. On a 100 by 80 canvas it visits (50,40), (25,20), (25,60), (75,20),
     * (75,60) and (50,40).
     */
    private fun drawMarker(canvas: DrawScope) {
        val midX = canvas.size.width / 2
        val midY = canvas.size.height / 2
        val markerPath = Path()
        markerPath.moveTo(midX, midY)
        markerPath.lineTo(midX / 2, midY / 2)
        markerPath.lineTo(midX / 2, (midY * 3) / 2)
        markerPath.lineTo((midX * 3) / 2, midY / 2)
        markerPath.lineTo((midX * 3) / 2, (midY * 3) / 2)
        markerPath.lineTo(midX, midY)
        markerPath.close()
        val markerColor = AppSettings.palette.markerColor
        // Stroked only, never filled, with round caps and joins, 6 scaled units wide.
        val markerStrokeWidth = AppSettings.scaled(6.0f)
        canvas.drawPath(
            markerPath,
            markerColor,
            style = Stroke(width = markerStrokeWidth, cap = StrokeCap.Round, join = StrokeJoin.Round),
        )
    }
}
