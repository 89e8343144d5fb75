/*
 * Declares the sticker grid's items: one per cell, keyed by each cell's uuid through
 * StickerKeyLambda, with content type and content resolved by index from the same list.
 */
package app.editor.sticker

import androidx.compose.foundation.lazy.grid.LazyGridScope

internal class StickerGridLambda(
    private val items: ArrayList<StickerCellUIModel>,
    private val owner: StickerPanel
) : Function1<LazyGridScope, Unit> {
    override fun invoke(lazyGridScope: LazyGridScope) {
        lazyGridScope.items(
            count = items.size,
            key = StickerIndexInvoker(StickerKeyLambda(), items),
            contentType = StickerIndexLookup(items),
            itemContent = StickerItemContent(items, owner)
        )
    }
}
