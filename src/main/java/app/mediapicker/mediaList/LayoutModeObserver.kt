package app.mediapicker.mediaList

import androidx.lifecycle.Observer
import com.brarazo.mediapicker.domain.enums.LayoutMode

/**
 * Reacts to layout-mode changes: stores the mode, hands it to the adapter,
 * rebinds the adapter and lets the fragment apply the new mode.
 */
class LayoutModeObserver(
    private val fragment: MediaListFragment,
) : Observer<LayoutMode> {
    override fun onChanged(mode: LayoutMode) {
        fragment.layoutMode = mode
        // The adapter gets the mode before the rebind, so rows bind with it. The fragment applies
        // it to the list afterwards.
        fragment.adapter.layoutMode = mode
        val adapter1 = fragment.adapter
        adapter1.notifyDataSetChanged()
        fragment.applyLayoutMode(mode)
    }
}
