package app.melririo.viewmodel

import androidx.compose.foundation.lazy.LazyListScope

// Adds one item per list entry, without keys, with a content type and a slot wrapping the row item composable
class LazyRowItemsBuilder(
    val itemsState: f0.o0_2<List<Any>>,
    val renderer: SoundAudioSheetView
) : Function1<LazyListScope, Unit> {
    override fun invoke(scope: LazyListScope) {
        val items = itemsState.value
        val size = items.size
        val contentType = SoundAudioSheetView.ItemKeyProvider(items)
        val content = SoundAudioSheetView.ItemContentProvider(items, renderer)
        // With a null key, items are identified by position, so per-item state follows the index
        // when entries are reordered.
        scope.items(
            size,
            key = null,
            contentType = contentType,
            itemContent = n0.e_2(802480018, true, content)
        )
    }
}
