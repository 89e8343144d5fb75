/*
 * Computes how far to shift an ellipsized line horizontally when its text runs past the layout's
 * left edge (left-to-right) or right edge (right-to-left). Each method returns 0 unless its
 * direction and overflow conditions hold. Both measure the visible text plus one ellipsis glyph
 * against the layout width, and halve the remaining gap for centered paragraphs.
 */
package app.text.span

import android.graphics.Paint
import android.text.Layout
import app.text.style.StyleProvider
import kotlin.math.abs

object EllipsisLayoutUtils {
    // Offset for an ellipsized left-to-right line whose start lies left of the layout.
    fun getLeftEllipsisOffset(layout: Layout, line: Int, paint: Paint): Float {
        val lineLeft = layout.getLineLeft(line)
        val ellipsisWidth: Float
        val styleHolder = StyleProvider.styleHolder
        if (layout.getEllipsisCount(line) > 0
            && layout.getParagraphDirection(line) == Layout.DIR_LEFT_TO_RIGHT
            && lineLeft < 0) {
            // For example, lineLeft -30, ellipsis at x 120, width 200 and an ellipsis glyph of 10
            // give a text width of 160, so the offset is 30 + 40 = 70, or 50 when centered.
            ellipsisWidth = layout.getPrimaryHorizontal(
                layout.getLineStart(line) + layout.getEllipsisStart(line)) - lineLeft
            var textOffset = ellipsisWidth + paint.measureText(
                "\u2026")
            textOffset = if (layout.getParagraphAlignment(line) == Layout.Alignment.ALIGN_CENTER) {
                abs(lineLeft) + (layout.width - textOffset) / 2f
            } else {
                abs(lineLeft) + (layout.width - textOffset)
            }
            return textOffset
        }
        return 0f
    }

    // Offset for an ellipsized right-to-left line whose end lies right of the layout.
    fun getRightEllipsisOffset(layout: Layout, line: Int, paint: Paint): Float {
        val styleHolder = StyleProvider.styleHolder
        if (layout.getEllipsisCount(line) > 0
            && layout.getParagraphDirection(line) == Layout.DIR_RIGHT_TO_LEFT
            && layout.width < layout.getLineRight(line)) {
            // Mirrors the left case: width 200, lineRight 230, ellipsis at x 80 and a glyph of 10
            // give 160, so the offset is -70, or -50 when centered.
            val ellipsisWidth = layout.getLineRight(line) - layout.getPrimaryHorizontal(
                layout.getLineStart(line) + layout.getEllipsisStart(line))
            val textOffset = ellipsisWidth + paint.measureText(
                "\u2026")
            return if (layout.getParagraphAlignment(line) == Layout.Alignment.ALIGN_CENTER) {
                layout.width - layout.getLineRight(line) - (layout.width - textOffset) / 2f
            } else {
                layout.width - layout.getLineRight(line) - (layout.width - textOffset)
            }
        }
        return 0f
    }
}
