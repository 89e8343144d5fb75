/*
 * Turns a list into a LazyListScope lambda that emits one lazy item per element of items, with
 * content built by factories from LayoutSpec.
 */
package mediapicker.ui

import androidx.compose.foundation.lazy.LazyListScope
import app.listeners.r_2

class MediaListContent(private val items: r_2, private val itemFactory: LayoutSpec) :
    (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // A null key makes items keyed by position.
        scope.items(
            count = items.size,
            key = null,
            contentType = LayoutSpec.ItemKeyFactory(items),
            itemContent = LayoutSpec.ItemContentFactory(items, itemFactory),
        )
    }
}
