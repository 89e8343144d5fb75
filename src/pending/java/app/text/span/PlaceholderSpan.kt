/*
 * Replacement span that reserves space for an inline placeholder and draws nothing itself. getSize
 * records the paint's font metrics, sets the placeholder size and marks the span as laid out. Only
 * after that may placeholderWidth and placeholderHeight be read. The reported line metrics are
 * widened so that the ascent covers the placeholder height.
 */
package app.text.span

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Paint.FontMetricsInt
import android.text.style.ReplacementSpan
import checks.Preconditions
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

@Suppress("OVERRIDE_DEPRECATION")
class PlaceholderSpan : ReplacementSpan() {
    private var laidOut = false
    var placeholderWidth = 0
        get() {
            if (!laidOut) {
                Preconditions.throwIllegalState("PlaceholderSpan is not laid out yet.")
            }
            return field
        }
        private set

    var placeholderHeight = 0
        get() {
            if (!laidOut) {
                Preconditions.throwIllegalState("PlaceholderSpan is not laid out yet.")
            }
            return field
        }
        private set
    /**
     * Assigned in getSize; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var fontMetrics: FontMetricsInt


    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: FontMetricsInt?, ): Int {
        laidOut = true
        val fontSizeFloat = paint.textSize
        paint.fontMetricsInt.also { fontMetrics = it }

        // Rejects metrics whose descent does not lie below the ascent, that is, a line height that
        // is not positive.
        if (fontMetrics.descent <= fontMetrics.ascent) {
            Preconditions.throwIllegalArgument("Invalid fontMetrics: line height can not be negative.")
        }

        val drawableWidth = 0f
        val drawableHeight = 0f
        placeholderWidth = ceil(drawableWidth).toInt()
        placeholderHeight = ceil(drawableHeight).toInt()

        fm?.let{
            it.ascent = fontMetrics.ascent
            it.descent = fontMetrics.descent
            it.leading = fontMetrics.leading
            // The ascent must reach at least placeholderHeight above the baseline. With the height
            // at 0 from the zero drawable size, only a positive ascent is clamped, to 0.
            if (it.ascent>-placeholderHeight){
                it.ascent = -placeholderHeight
            }
            it.top = min(fontMetrics.top, it.ascent)
            it.bottom = max(fontMetrics.bottom, it.descent)
        }
        return placeholderWidth
    }

    override fun draw(c: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, p: Paint, ) {
        return
    }
}
