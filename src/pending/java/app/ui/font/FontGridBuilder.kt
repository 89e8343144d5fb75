/*
 * Serves two Compose callbacks picked by kind, both using the shared state: kind 0 fills a lazy
 * grid with one FontItem per style, and any other kind stores a dp size converted to whole pixels.
 */
package app.ui.font

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.IntSize

class FontGridBuilder(
    private val owner: Any,
    private val state: MutableState<Any?>,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(builder: Any?) {
        when (kind) {
            0 -> {
                val panel = owner as FontPickerPanel
                (builder as LazyGridScope).items(panel.fontViewModel.styleList) { font ->
                    panel.FontItem(font, state)
                }
            }
            else -> {
                val context = owner as Density
                val size = builder as DpSize
                // Stores the magnifier size converted from dp to pixels.
                state.value = with(context) {
                    // With density 2, a 100 x 50 dp size becomes IntSize(200, 100); roundToPx
                    // rounds fractional pixels.
                    IntSize(size.width.roundToPx(), size.height.roundToPx())
                }
            }
        }
    }
}
