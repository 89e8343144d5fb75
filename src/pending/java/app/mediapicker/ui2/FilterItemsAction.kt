/*
 * Builds a new list of the UI state's media items, keeping in their original order those whose
 * media type equals the state's filter type.
 */
package app.mediapicker.ui2

import model.MediaItem2
import state.UiState

class FilterItemsAction(val uiState: UiState) : () -> List<MediaItem2> {

    override fun invoke(): List<MediaItem2> {
        val items = uiState.mediaItems
        val filtered = mutableListOf<MediaItem2>()
        val typeFilter = uiState.filterType

        for (item in items) {
            val media = item.media
            val type = media.type

            // An empty filter or "All" lets every media type through
            var shouldAdd = true
            // For example, the filter "Video" drops an item of type "Image" and keeps one of type
            // "Video", while a null filter keeps both.
            if (!typeFilter.isNullOrEmpty() && typeFilter != "All" && typeFilter != type) {
                shouldAdd = false
            }

            if (shouldAdd) {
                filtered.add(item)
            }
        }
        return filtered
    }
}
