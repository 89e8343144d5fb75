/*
 * Adds one lazy list item per entry of items, with keys from ItemIndexTracker wrapping
 * ItemKeySelector, types from ItemTypeProvider and row content from ItemRowContentProvider.
 */
package app.melririo.viewmodel

import androidx.compose.foundation.lazy.LazyListScope

class LazyColumnItemsBuilder(
    val items: List<Any>,
    val renderer: SoundAudioSheetView
) : Function1<LazyListScope, Unit> {
    override fun invoke(scope: LazyListScope) {
        val keySelector = ItemKeySelector()
        val size = items.size
        val key = SoundAudioSheetView.ItemIndexTracker(keySelector, items)
        val contentType = SoundAudioSheetView.ItemTypeProvider(items)
        val content = SoundAudioSheetView.ItemRowContentProvider(items, renderer)
        // All three providers read the same items list, so key, type and content for an index all
        // come from one entry.
        scope.items(
            size,
            key = key,
            contentType = contentType,
            itemContent = n0.e_2(802480018, true, content)
        )
    }
}
