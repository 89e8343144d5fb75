/*
 * Applies one font feature settings string to the paint when drawing and measuring, replacing any
 * settings already set.
 */
package app.text.span

import android.text.TextPaint
import android.text.style.MetricAffectingSpan

class FontFeatureSpan(private val featureSettings: String) : MetricAffectingSpan() {
    override fun updateDrawState(tp: TextPaint) {
        tp.fontFeatureSettings = featureSettings
    }

    override fun updateMeasureState(p: TextPaint) {
        p.fontFeatureSettings = featureSettings
    }
}
