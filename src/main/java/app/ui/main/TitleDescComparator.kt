/*
 * Orders folders by title from Z to A, case-insensitively, comparing the lowercased titles in
 * swapped order.
 */
package app.ui.main

import java.util.Locale
import mediapicker.model.FolderModel

class TitleDescComparator : Comparator<FolderModel> {
    override fun compare(o1: FolderModel?, o2: FolderModel?): Int {
        return compareValues(
            o2?.title?.lowercase(Locale.ROOT), o1?.title?.lowercase(Locale.ROOT)
        )
    }
}
