/*
 * Sorts a MediaItemList in place by date, size or name in either direction, and splits file names.
 * Each sort skips lists with fewer than two items. A descending sort swaps the compared operands
 * instead of reversing the list afterwards.
 */
package app.picker.util

import app.listeners.MediaItemList
import kotlin.math.max

object MediaSorter {

    fun nameOrExtension(name: String, nameOnly: Boolean): String? {
        // Empty input gives null. For "photo.jpg" the dot is at 5, which gives "photo" and "jpg".
        // With no dot, lastIndexOf is -1, so the name part is empty and all of "archive" is the
        // extension.
        if (name.length == 0) return null
        val name2 = name.substring(0, max(0, name.lastIndexOf('.')))
        val extension =
            name.substring(max(0, name.lastIndexOf('.') + 1))
        return if (nameOnly) name2 else extension
    }

    fun sortByDate(mediaList: MediaItemList, ascending: Boolean) {
        if (ascending) {
            // compareValues ranks null below any value, so null dates come first here and last in
            // the descending branch. sortWith is stable, so equal dates keep their order.
            if (mediaList.size > 1) mediaList.sortWith { lhs: MediaItem2, rhs: MediaItem2 ->
                compareValues(
                    lhs.date, rhs.date
                )
            }
        } else {
            if (mediaList.size > 1) mediaList.sortWith { lhs: MediaItem2, rhs: MediaItem2 ->
                compareValues(
                    rhs.date, lhs.date
                )
            }
        }
    }

    fun sortBySize(mediaList: MediaItemList, ascending: Boolean) {
        if (ascending) {
            if (mediaList.size > 1) mediaList.sortWith { lhs: MediaItem2, rhs: MediaItem2 ->
                compareValues(
                    lhs.size, rhs.size
                )
            }
        } else {
            if (mediaList.size > 1) mediaList.sortWith { lhs: MediaItem2, rhs: MediaItem2 ->
                compareValues(
                    rhs.size, lhs.size
                )
            }
        }
    }

    fun sortByName(mediaList: MediaItemList, ascending: Boolean) {
        if (ascending) {
            // Names compare case-sensitively, so "Zebra" sorts before "apple".
            if (mediaList.size > 1) mediaList.sortWith { lhs: MediaItem2, rhs: MediaItem2 ->
                compareValues(
                    lhs.name, rhs.name
                )
            }
        } else {
            if (mediaList.size > 1) mediaList.sortWith { lhs: MediaItem2, rhs: MediaItem2 ->
                compareValues(
                    rhs.name, lhs.name
                )
            }
        }
    }
}
