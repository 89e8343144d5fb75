package app.editor.timeline

import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope

/** Scrolls both lists by the same distance, one after the other. */
class ScrollListsJob(
    private val primaryList: LazyListState,
    private val deltaPx: Float,
    private val secondaryList: LazyListState,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The second scroll starts only after this one returns. Both lists get the same deltaPx,
        // whatever the first list actually consumed.
        primaryList.scrollBy(deltaPx)
        secondaryList.scrollBy(deltaPx)
    }
}
