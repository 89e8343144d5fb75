/*
 * Contract for a media picker screen. It takes lists of items, tracks which are selected, and
 * reports loading, permission and whether items exist. It also exposes its media type, sort order,
 * sort mode and layout mode. Items can be pushed in through updateItems or replaceItems and
 * observed through the LiveData from getMediaItems.
 */
package editor.views

import android.view.MenuItem
import com.brarazo.mediapicker.domain.enums.LayoutMode
import com.brarazo.mediapicker.domain.enums.MediaType
import com.brarazo.mediapicker.domain.enums.SortMode
import com.brarazo.mediapicker.domain.enums.SortOrder
import mediapicker.model.MediaItem

/**
 * Base interface for all media picker views
 */
interface MediaPickerView {
    // Data management
    fun updateItems(items: List<MediaItem>)

    // Selection
    fun onMenuItemClicked(selectedItem: MediaItem, item: MenuItem): Boolean
    fun isSelected(item: MediaItem): Boolean
    fun selectItem(item: MediaItem)
    /**
     * Takes a nullable item, unlike selectItem and isSelected.
     */
    fun deselectItem(item: MediaItem?)
    fun clearSelection()
    fun onItemLongClick(mediaItem: MediaItem): Boolean
    fun isMultiSelect(): Boolean

    // State
    fun isLoading(): Boolean
    fun hasItems(): Boolean
    fun hasPermission(): Boolean
    fun onRefresh()
    fun reloadItems()

    // Media info
    fun getMediaType(): MediaType
    fun getSortOrder(): SortOrder
    fun getSortMode(): SortMode
    fun getLayoutMode(): LayoutMode
    fun replaceItems(newItems: List<MediaItem>)
    fun getMediaItems(): androidx.lifecycle.LiveData<List<MediaItem>>
}
