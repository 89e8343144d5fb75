/*
 * Puts items with a higher matchRank first by comparing b's rank against a's. An exact match (3)
 * sorts before a prefix match (2).
 */
package app.mediapicker.mediaList

import mediapicker.model.MediaItem

class RankComparator(
    private val viewModel: MediaListViewModel,
    private val query: String
) : Comparator<MediaItem> {

    override fun compare(
        a: MediaItem,
        b: MediaItem
    ) =
        compareValues(
            viewModel.matchRank(b, query),
            viewModel.matchRank(a, query)
        )
}
