package app.mediapicker.mediaList

import androidx.lifecycle.Observer
import databinding.FragmentMediaListBinding
import resource.Resource
import views.ViewUtils

/**
 * Observes the storage-permission [Resource]. On a
 * "Permission not granted" error it reveals the retry button,
 * otherwise it hides it.
 */
class PermissionStateObserver(
    private val fragment: MediaListFragment,
) : Observer<Resource<*>?> {
    override fun onChanged(resource: Resource<*>?) {
        // Throws if the fragment's binding is already null.
        val binding = fragment.binding!! as FragmentMediaListBinding
        // Matches the exact message text. Any other error, or other wording, hides the button.
        if (resource is Resource.ErrorResource &&
            resource.error?.message == "Permission not granted"
        ) {
            ViewUtils.show(binding.retryButton)
        } else {
            ViewUtils.hide(binding.retryButton)
        }
    }
}
