/*
 * Adds a horizontal skew to the paint when drawing and measuring, so nested spans stack their
 * skews.
 */
package app.text.span

import android.text.TextPaint
import android.text.style.MetricAffectingSpan

class SkewSpan(private val skew: Float) : MetricAffectingSpan() {
    override fun updateDrawState(tp: TextPaint) {
        tp.textSkewX += skew
    }

    override fun updateMeasureState(p: TextPaint) {
        p.textSkewX += skew
    }
}
