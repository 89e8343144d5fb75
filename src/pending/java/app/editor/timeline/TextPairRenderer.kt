/*
 * Draws a lazy item: for index p2 it renders TimeLabel with the pair's string and painter. p4
 * carries change flags: bits 0x6 for p1 and 0x30 for the index.
 */
package app.editor.timeline

import androidx.compose.runtime.Composer

class TextPairRenderer(
    private val timeline: Timeline,
    private val pairs: List<Pair<String, x0.f_2>>
) : (Any?, Any?, Any?, Any?) -> Any? {
    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?,
        p4: Any?
    ): Any? {
        val index = p2 as Number
        val composer = p3 as Composer
        val changedFlags = (p4 as Number).toInt()
        // 4 or 2 marks p1 changed or unchanged. 32 or 16 does the same for the index.
        var dirty = if ((changedFlags and 6) == 0) {
            (if (composer.K(p1)) 4 else 2) or changedFlags
        } else {
            changedFlags
        }
        if ((changedFlags and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(index.toInt())) 32 else 16)
        }
        // Nothing changed: skip the whole item group
        if (!composer.p(dirty and 1, (dirty and 0x93) != 146)) {
            composer.skipToGroupEnd()
            return Unit
        }
        val pair = pairs[index.toInt()]
        composer.L(-828429275)
        timeline.itemRenderer.TimeLabel(
            index = pair.first,
            painter = pair.second.a,
            composer = composer,
        )
        composer.F()
        return Unit
    }
}
