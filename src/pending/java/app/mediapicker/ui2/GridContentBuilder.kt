/*
 * Fills a lazy grid with two consecutive blocks: first one entry per feature from the UI state,
 * then one per media item passed in. Both blocks pass null keys, so cells are identified by
 * position. Each block's content type comes from a helper over the same list, and each cell body
 * is a composable lambda wrapping a MediaPickerContent content class built from that list and the
 * view model.
 */
package app.mediapicker.ui2

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.internal.composableLambdaInstance
import model.MediaItem2
import state.UiState

class GridContentBuilder(
    val uiState: UiState,
    val items: List<MediaItem2>,
    val viewModel: MediaPickerContent
) : Function1<LazyGridScope, Unit> {

    override fun invoke(scope: LazyGridScope) {
        val features = uiState.features
        val featureCount = features.size

        // Feature entries come first, followed by the media items
        scope.items(
            count = featureCount,
            key = null,
            contentType = MediaPickerContent.ListItemIndexer(features),
            itemContent = composableLambdaInstance(
                -1117249557,
                true,
                MediaPickerContent.FeatureItemContent(features, viewModel)
            )
        )

        // Indices restart at zero for this block, so with 3 features and 5 items, grid positions 3
        // to 7 map to items 0 to 4.
        scope.items(
            count = items.size,
            key = null,
            contentType = MediaPickerContent.GridItemKeyLookup(items),
            itemContent = composableLambdaInstance(
                -1117249557,
                true,
                MediaPickerContent.GridItemContent(items, viewModel)
            )
        )
    }
}
