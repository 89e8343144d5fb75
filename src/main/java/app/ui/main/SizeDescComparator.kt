/*
 * Orders folders by total size, largest first, by swapping compareValues arguments.
 */
package app.ui.main

import mediapicker.model.FolderModel

class SizeDescComparator : Comparator<FolderModel> {
    override fun compare(o1: FolderModel?, o2: FolderModel?): Int {
        return compareValues(
            o2?.size, o1?.size
        )
    }
}
