/*
 * Draws text, measured by the given TextMeasurer, at topLeft, constrained to size, in the medium
 * regular style with the palette's text colour.
 */
package app.editor.timeline

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import app.AppSettings
import app.editor.toolmenu.TextStyles

internal class CanvasTextDrawer(
    private val painter: TextMeasurer,
    private val text: String,
    private val topLeft: Offset,
    private val size: Size,
) : (DrawScope) -> Unit {

    override fun invoke(canvas: DrawScope) {
        val baseStyle = TextStyle(color = AppSettings.palette.textColor)
        // merge lets baseStyle's colour override any colour in TextStyles.mediumRegular while the
        // style's other attributes are kept.
        val textStyle = TextStyles.mediumRegular.merge(baseStyle)
        canvas.drawText(painter, text, topLeft, textStyle, size = size)
    }
}
