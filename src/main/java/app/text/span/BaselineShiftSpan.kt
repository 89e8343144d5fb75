/*
 * Moves text vertically by ratio times the font ascent. Ascent is negative, so ascent -20 with
 * ratio 0.5 gives a shift of -10.
 */
package app.text.span

import android.text.TextPaint
import android.text.style.MetricAffectingSpan
import kotlin.math.ceil

class BaselineShiftSpan(private val ratio: Float) : MetricAffectingSpan() {
    override fun updateDrawState(tp: TextPaint) {
        tp.baselineShift += ceil(tp.ascent() * ratio).toInt()
    }

    override fun updateMeasureState(p: TextPaint) {
        p.baselineShift += ceil(p.ascent() * ratio).toInt()
    }
}
