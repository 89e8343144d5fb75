/*
 * Adds the horizontal part of each drag amount to a shared offset and turns the running total into
 * a page index. It moves the current page relative to initialPage, clamped to the valid page
 * range.
 */
package app.carousel

import L0.C_2
import L0.w_2
import app.media.MediaItem2
import f0.o0_2
import app.listeners.r_2
import x0.c_2

class DragChangeHandler(
    private val density: C_2,
    private val spacing: Float,
    private val pageState: PageState,
    private val initialPage: Int,
    private val pages: r_2<MediaItem2>,
    private val dragOffset: o0_2<Float>
) : (w_2, c_2) -> Unit {
    override fun invoke(change: w_2, offset: c_2) {
        change.a()

        val currentOffset = dragOffset.value
        val packedValue = offset.a
        // The x component of the drag amount sits in the high 32 bits
        dragOffset.value = currentOffset + Float.fromBits((packedValue shr 32).toInt())

        // toInt truncates toward zero: with a step of 300, an offset of 450 moves one page and
        // -299 moves none.
        val pagesMoved = (dragOffset.value / density.n1(spacing)).toInt()
        val currentPageState = pageState.currentPage!!
        val oldPage = currentPageState.value as Int?
        if (oldPage != null) {
            val newPage = (initialPage + pagesMoved).coerceIn(0, pages.size - 1)

            if (newPage != oldPage) {
                currentPageState.value = newPage
            }
        }
    }
}
