package sorting

import com.brarazo.mediapicker.domain.enums.LayoutMode
import com.brarazo.mediapicker.domain.enums.SortMode
import com.brarazo.mediapicker.domain.enums.SortOrder

/**
 * The picker's list starts newest first, as a list.
 */
object SortDefaults {
    @JvmField val sortMode = SortMode.BY_DATE_MODIFIED
    @JvmField val sortOrder = SortOrder.DESC
    @JvmField val layoutMode = LayoutMode.LIST
}
