/*
 * Declares one lazy list item per sticker cell, with content type and content looked up by index
 * from the shared list.
 */
package app.editor.sticker

import androidx.compose.foundation.lazy.LazyListScope

internal class StickerRowLambda(
    private val items: ArrayList<StickerCellUIModel>,
    private val owner: StickerPanel
) : Function1<LazyListScope, Unit> {
    override fun invoke(lazyListScope: LazyListScope) {
        lazyListScope.items(
            count = items.size,
            key = null,
            contentType = StickerListIndexLookup(items),
            itemContent = StickerListItemContent(items, owner)
        )
    }
}
