/*
 * Turns each list state into view changes on the fragment's binding and adapter, so that every
 * branch leaves one of the progress bar, the list or the message label showing. A successful load
 * also sets a root folder model on the fragment's adapter. It then copies the loaded items into
 * the adapter's own item list. A null resource falls to the last branch.
 */
package app.mediapicker.mediaList

import androidx.lifecycle.Observer
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.brarazo.mediapicker.R
import databinding.FragmentMediaListBinding
import mediapicker.model.FolderModel
import resource.Resource
import views.ViewUtils

/**
 * Observes the media-list [Resource] and drives the list UI: shows the
 * progress view while idle or loading, reveals the list on a non-empty
 * success and shows a "no permission" or "no data" label otherwise.
 * Other failures are reported to Crashlytics.
 */
class ListStateObserver(
    private val fragment: MediaListFragment,
) : Observer<Resource<*>?> {
    override fun onChanged(resource: Resource<*>?) {
        // The binding is force-unwrapped, so a state delivered while the fragment has no binding
        // throws a NullPointerException.
        val binding = fragment.binding!! as FragmentMediaListBinding
        // Retry is hidden first so that only the permission branch can leave it visible.
        ViewUtils.hide(binding.retryButton)

        if (resource is Resource.IdleResource || resource is Resource.LoadingResource) {
            ViewUtils.hide(binding.recyclerView)
            ViewUtils.hide(binding.messageText)
            ViewUtils.show(binding.progressBar)
        } else if (resource is Resource.Success && (resource.data as Collection<*>).isNotEmpty()) {
            // Only a non-empty collection reaches this branch; an empty Success goes to the final
            // branch and shows the no-data label.
            binding.swipeRefresh.isRefreshing = false
            ViewUtils.hide(binding.progressBar)
            ViewUtils.hide(binding.messageText)
            ViewUtils.show(binding.recyclerView)

            // When the fragment has no context, the literal English title is used in place of the
            // string resource.
            val title = fragment.context?.getString(R.string.file_browser) ?: "File Browser"
            val folderModel = FolderModel(
                title,
                0L,
                "",
                "",
                0,
                true,
            )
            val adapterKt = fragment.adapter
            // The folder is set and the adapter notified before the items are swapped, so the
            // adapter is rebound twice in this branch.
            adapterKt.currentFolder = folderModel
            adapterKt.notifyDataSetChanged()
            val adapterToJava = fragment.adapter
            val dataList = resource.data as List<Any?>?
            val items = adapterToJava.items as MutableList<Any?>
            // The list is cleared and refilled in place, so the adapter keeps the same list
            // instance; null data leaves it empty.
            items.clear()
            dataList?.let { items.addAll(it) }
            adapterToJava.notifyDataSetChanged()
        } else if (resource is Resource.ErrorResource &&
            resource.error?.message == "Permission not granted"
        ) {
            // The message must match "Permission not granted" exactly; any other error message
            // falls to the last branch.
            binding.swipeRefresh.isRefreshing = false
            ViewUtils.hide(binding.progressBar)
            ViewUtils.hide(binding.recyclerView)
            binding.messageText.text = fragment.getString(R.string.media_read_permission_denied_msg)
            ViewUtils.show(binding.messageText)
            ViewUtils.show(binding.retryButton)
        } else {
            binding.swipeRefresh.isRefreshing = false
            ViewUtils.hide(binding.progressBar)
            ViewUtils.hide(binding.recyclerView)
            binding.messageText.text = fragment.getString(R.string.no_data_label_msg)
            ViewUtils.show(binding.messageText)
            // Only errors are reported; an empty Success or a null state shows the label without
            // reporting. An error with no throwable is recorded as a new NullPointerException.
            if (resource is Resource.ErrorResource) {
                FirebaseCrashlytics.getInstance().recordException(
                    resource.error ?: NullPointerException("Result data is null!"),
                )
            }
        }
    }
}
