/*
 * Forces the lines covered by the span to a fixed height by rewriting font metrics in
 * chooseHeight. The target ascent and descent are worked out on the first call and cached in
 * fields, so every later line reuses them. The line starting at offset 0 and the line ending at
 * spanEnd may keep the font's own ascent or descent when topAligned or bottomAligned is set. Inner
 * edges use the computed values.
 */
package app.text.span

import android.graphics.Paint
import android.text.style.LineHeightSpan
import checks.Preconditions
import kotlin.math.abs
import kotlin.math.ceil

class LineHeightRatioSpan(
    private val lineHeight: Float,
    private val spanEnd: Int,
    private val topAligned: Boolean,
    private val bottomAligned: Boolean,
    private val topRatio: Float,
    private val keepOriginalIfFits: Boolean
) : LineHeightSpan {
    private var ascentDelta = 0
    private var descentDelta = 0
    /**
     * Int.MIN_VALUE marks the metrics as not yet computed.
     */
    private var ascent = Int.MIN_VALUE
    private var topAscent = Int.MIN_VALUE
    private var bottomDescent = Int.MIN_VALUE
    private var descent = Int.MIN_VALUE

    init {
        // Accepts a topRatio in [0, 1], or exactly -1, which means the ratio is taken from the
        // font's own ascent share.
        if (!((topRatio in 0f..1f) ||
                    (topRatio == DEFAULT_TOP_RATIO))) {
            Preconditions.throwIllegalState("topRatio should be in [0..1] range or -1")
        }
    }

    override fun chooseHeight(
        text: CharSequence,
        start: Int,
        end: Int,
        spanTop: Int,
        lineTop: Int,
        fm: Paint.FontMetricsInt,
    ) {
        val prevDesc = fm.descent
        val prevAscent = fm.ascent
        val prevHeight = prevDesc - prevAscent
        if (prevHeight <= 0) { // Nothing to adjust for a zero or negative line height.
            return
        }
        // A line starting at offset 0 takes the first-line ascent, and the line ending at spanEnd
        // takes the last-line descent.
        val fitAscent = start == 0
        val fitDescent = end == spanEnd
        if (fitAscent && fitDescent && topAligned && bottomAligned) {
            return  // No changes required.
        }
        if (ascent == Int.MIN_VALUE) {  // Ensure ascent is not yet calculated.
            val lineHeightInt = ceil(lineHeight.toDouble()).toInt()
            val heightToAdd = lineHeightInt - prevHeight
            // When keepOriginalIfFits is set and the font already reaches the target height, the
            // font's metrics are kept as they are.
            if (keepOriginalIfFits && heightToAdd <= 0) {
                topAscent = fm.ascent
                bottomDescent = fm.descent
                ascent = topAscent
                descent = bottomDescent
                ascentDelta = 0
                descentDelta = 0
            } else {
                var prevTopRatio = topRatio
                if (prevTopRatio == DEFAULT_TOP_RATIO) {
                    prevTopRatio = abs(fm.ascent.toFloat()) / prevHeight.toFloat()
                }
                val bottomDelta: Int
                // For example, ascent -20, descent 5 and lineHeight 31 with ratio -1 give a ratio
                // of 0.8 and bottomDelta ceil(0.2*6) = 2. That makes bottomDescent 7 and topAscent
                // -24.
                bottomDelta = if (heightToAdd <= 0) {  // Heights require no expansion or negative heights.
                    // Adjust the size proportionally to the top ratio.
                    ceil((prevTopRatio * heightToAdd).toDouble()).toInt()
                } else {  // Heights require expansion
                    // Give the bottom its share of the extra height.
                    ceil(((1 - prevTopRatio) * heightToAdd).toDouble()).toInt()
                }
                bottomDescent = fm.descent + bottomDelta
                topAscent = bottomDescent - lineHeightInt
                ascent = if (topAligned) fm.ascent else topAscent
                descent = if (bottomAligned) fm.descent else bottomDescent
                ascentDelta = fm.ascent - ascent
                descentDelta = descent - prevDesc
            }
        }
        fm.ascent = if (fitAscent) ascent else topAscent
        fm.descent = if (fitDescent) descent else bottomDescent
    }

    companion object {
        private const val DEFAULT_TOP_RATIO = -1f
    }
}
