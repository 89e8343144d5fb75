/*
 * Serves two Compose callbacks picked by kind: kind 0 fills a lazy list with one StyleItem per
 * entry of fontList and returns Unit, while any other kind returns a magnifier Modifier centred on
 * the offset that builder supplies.
 */
package app.ui.font

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.magnifier
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.Density

class FontListBuilder(
    private val owner: Any,
    private val state: MutableState<Any?>,
    private val kind: Int,
) : (Any?) -> Any {
    override fun invoke(builder: Any?): Any {
        when (kind) {
            0 -> {
                val panel = owner as FontPickerPanel
                (builder as LazyListScope).items(panel.fontViewModel.fontList) { style ->
                    panel.StyleItem(style, state)
                }
                return Unit
            }
            else -> {
                val density = owner as Density
                // sourceCenter re-reads this lambda on each call, so the magnifier follows a
                // moving offset; its pixel size goes into the same state through FontGridBuilder
                // kind 1.
                @Suppress("UNCHECKED_CAST")
                val center = builder as () -> Offset
                // Throws on API levels below 28 where the platform magnifier is unavailable.
                return Modifier.magnifier(
                    sourceCenter = { center() },
                    onSizeChanged = FontGridBuilder(density, state, 1),
                )
            }
        }
    }
}
