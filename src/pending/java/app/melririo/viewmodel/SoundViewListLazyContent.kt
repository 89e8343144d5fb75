/*
 * Adds a single item to the audio list's lazy list and hands the three MutableStates, as holders
 * rather than values, to audioListSection.
 */
package app.melririo.viewmodel

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState

// Item of the audio list LazyColumn
class SoundViewListLazyContent(
    private val contentState: MutableState<Any?>,
    private val state: SoundAudioSheetView,
    private val listState: MutableState<Any?>,
    private val selectionState: MutableState<Any?>
) : Function1<LazyListScope, Unit> {
    override fun invoke(lazyListScope: LazyListScope) {
        lazyListScope.item {
            state.audioListSection(contentState, listState, selectionState)
        }
    }
}
