/*
 * Orders items by match rank and breaks ties by comparing titles in lowercase, so equally ranked
 * items appear alphabetically.
 */
package app.mediapicker.mediaList

import mediapicker.model.MediaItem

class NameTieBreakComparator(
    private val rankComparator: RankComparator
) : Comparator<MediaItem> {

    override fun compare(
        a: MediaItem,
        b: MediaItem
    ): Int {

        val rankResult = rankComparator.compare(a, b)

        if (rankResult != 0)
            return rankResult

        return compareValues(
            a.title.lowercase(),
            b.title.lowercase()
        )
    }
}
