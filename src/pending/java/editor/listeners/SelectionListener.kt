/*
 * Bulk and single-item selection operations over MediaItem2 values, including toggling one item.
 */
package editor.listeners

import media.MediaItem2

interface SelectionListener {
    // Selection operations
    fun selectAll()
    fun deselectAll()
    fun clearSelection()
    fun setSelectedItems(selectedItems: ArrayList<MediaItem2>)
    fun toggleItem(item: MediaItem2)
}
