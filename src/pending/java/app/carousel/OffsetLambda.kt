package app.carousel

import f0.o0_2
import app.motion.c_2
import app.motion.k
import kotlin.math.roundToInt

class OffsetLambda(
    private val pageState: PageState,
    private val dragOffset: o0_2<Float>
) : (c_2) -> k {
    override fun invoke(offset: c_2): k {
        val currentDragOffset = dragOffset.value
        // roundToInt throws on NaN, so an undefined drag offset is treated as no horizontal shift.
        val x = if (currentDragOffset.isNaN()) 0 else currentDragOffset.roundToInt()
        // Packs x into the high 32 bits and y = 0 into the low 32 bits
        return k((0L and 0xFFFFFFFFL) or (x.toLong() shl 32))
    }
}
