/*
 * Chooses the toolbar behaviour by comparing the emitted title with two of the fragment's string
 * resources, so a title matches only if it equals the localized text. The sort card and the
 * adapter's multi-select flag are set from the fragment's nullable settings. The adapter is
 * rebound only when the flag actually changes.
 */
package app.mediapicker.mediaList

import android.view.View
import androidx.lifecycle.Observer
import databinding.FragmentMediaListBinding
import views.ViewUtils

/**
 * Reacts to the selected title: shows the sort card only for files when
 * enabled and syncs the adapter's multi-select flag with the fragment's.
 */
class ToolbarTitleObserver(
    private val fragment: MediaListFragment,
) : Observer<String?> {
    override fun onChanged(title: String?) {
        val binding = fragment.binding!! as FragmentMediaListBinding
        if (title == fragment.getString(com.brarazo.mediapicker.R.string.albums)) {
            // Albums
            ViewUtils.hide(binding.sortCard)
            fragment.adapter.run {
                // The comparison with true counts a null setting as disabled.
                val newVal = fragment.multiSelectEnabled == true
                // Skipping equal values avoids a full rebind on every title emission.
                if (this@run.multiSelect != newVal) {
                    this@run.multiSelect = newVal
                    this@run.notifyDataSetChanged()
                }
            }
        } else if (title == fragment.getString(com.brarazo.mediapicker.R.string.files)) {
            // Files
            binding.sortCard.visibility = if (fragment.sortVisible == true) View.VISIBLE else View.GONE
            fragment.adapter.run {
                val newVal = fragment.multiSelectEnabled == true
                if (this@run.multiSelect != newVal) {
                    this@run.multiSelect = newVal
                    this@run.notifyDataSetChanged()
                }
            }
        } else {
            // Any other title
            ViewUtils.hide(binding.sortCard)
            fragment.adapter.run {
                // Any other title, including null, forces multi-select off.
                if (this@run.multiSelect) {
                    this@run.multiSelect = false
                    this@run.notifyDataSetChanged()
                }
            }
        }
    }
}
