package app.mediapicker.mediaList

import androidx.lifecycle.Observer
import com.brarazo.mediapicker.domain.enums.SortMode

/**
 * Reacts to a sort-mode change by storing the new value and asking the
 * view model to reload the list.
 */
class SortModeObserver(
    private val fragment: MediaListFragment,
) : Observer<SortMode> {
    override fun onChanged(sortMode: SortMode) {
        // Stored before the reload, so the fragment already holds the new mode when the reload
        // starts.
        fragment.sortMode = sortMode
        fragment.viewModel().refresh(true)
    }
}
