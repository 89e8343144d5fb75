/*
 * Orders folders by title from A to Z, ignoring case by lowercasing both titles with Locale.ROOT.
 */
package app.ui.main

import java.util.Locale
import mediapicker.model.FolderModel

class TitleAscComparator : Comparator<FolderModel> {
    override fun compare(o1: FolderModel?, o2: FolderModel?): Int {
        return compareValues(
            o1?.title?.lowercase(Locale.ROOT), o2?.title?.lowercase(Locale.ROOT)
        )
    }
}
