package app.mediapicker.mediaList

import androidx.lifecycle.Observer
import com.brarazo.mediapicker.domain.enums.SortOrder

/**
 * Reacts to a sort-order change by storing the new value and asking the
 * view model to reload the list.
 */
class SortOrderObserver(
    private val fragment: MediaListFragment,
) : Observer<SortOrder> {
    override fun onChanged(sortOrder: SortOrder) {
        // Stored before the reload, so the fragment already holds the new order when the reload
        // starts.
        fragment.sortOrder = sortOrder
        fragment.viewModel().refresh(true)
    }
}
