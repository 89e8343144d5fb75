/*
 * Orders folders by total size, smallest first; compareValues ranks null first.
 */
package app.ui.main

import mediapicker.model.FolderModel

class SizeAscComparator : Comparator<FolderModel> {
    override fun compare(o1: FolderModel?, o2: FolderModel?): Int {
        return compareValues(
            o1?.size, o2?.size
        )
    }
}
