/*
 * Reports a zero leading margin and uses the margin-drawing callback to translate the canvas
 * horizontally when the layout's final line is ellipsized. The distance is the offset
 * EllipsisLayoutUtils computes for that line, and nothing happens when that offset is zero.
 */
package app.text.span

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.style.LeadingMarginSpan
import app.text.style.StyleProvider

@Suppress("OVERRIDE_DEPRECATION")
class EllipsisIndentSpan : LeadingMarginSpan {
    override fun getLeadingMargin(first: Boolean): Int {
        return 0
    }

    override fun drawLeadingMargin(
        c: Canvas?, p: Paint?, x: Int, dir: Int,
        top: Int, baseline: Int, bottom: Int, text: CharSequence, start: Int, end: Int,
        first: Boolean, layout: Layout?,
    ) {
        if (layout != null && p != null) {
            val currentLine = layout.getLineForOffset(start)
            if (currentLine == layout.lineCount - 1) {
                val styleHolder = StyleProvider.styleHolder
                if (layout.getEllipsisCount(currentLine) > 0) {
                    val leftOffset = EllipsisLayoutUtils.getLeftEllipsisOffset(layout,currentLine, p)
                    val rightOffset= EllipsisLayoutUtils.getRightEllipsisOffset(layout,currentLine, p)
                    // At most one of the two offsets can be nonzero, because the helpers require
                    // opposite paragraph directions, so the sum selects the one that applies.
                    val textOffset = leftOffset + rightOffset
                    if (textOffset == 0f) {
                        return
                    }
                    // Shift the ellipsized last line by the computed offsets.
                    c!!.translate(textOffset, 0f)
                }
            }
        }
    }
}
