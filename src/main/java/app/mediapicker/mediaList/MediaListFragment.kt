/*
 * The view model is built on first use by a factory over one MediaDataSource. Folder, media type
 * and layout mode come from the arguments, after which observers on the view model drive the list,
 * layout and sort. Search runs in the view's lifecycle scope, and EventBus permission events
 * arrive only while the fragment is started.
 */
package app.mediapicker.mediaList

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.mediapicker.holder.MediaSourceHolder
import app.wrapper.ProviderHolder
import app.wrapper.ProviderWrapper
import com.brarazo.mediapicker.domain.enums.LayoutMode
import com.brarazo.mediapicker.domain.enums.MediaType
import com.brarazo.mediapicker.domain.enums.PermissionStatus
import com.brarazo.mediapicker.domain.enums.SortMode
import com.brarazo.mediapicker.domain.enums.SortOrder
import com.brarazo.mediapicker.presentation.activity.MediaFilePickerActivity
import com.brarazo.mediapicker.presentation.adapter.MediaListAdapter
import databinding.FragmentMediaListBinding
import mediaquery.MediaDataSource
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.ThreadMode
import sorting.SortDefaults

/**
 * The picker's list of device media (layout fragment_media_list): it loads through
 * MediaListViewModel and reloads when the picker reports the permission state.
 */
class MediaListFragment : Fragment() {
    /**
     * Typed Any so it can be nulled in onDestroyView; each use casts it back, and a use after that
     * point throws.
     */
    var binding: Any? = null
    lateinit var adapter: MediaListAdapter
    var layoutMode: LayoutMode = SortDefaults.layoutMode
    var sortMode: SortMode = SortDefaults.sortMode
    var sortOrder: SortOrder = SortDefaults.sortOrder
    var refreshListener: SwipeRefreshLayout.OnRefreshListener? = null
    var multiSelectEnabled: Boolean? = true
    var sortVisible: Boolean? = false
    private var viewModel: MediaListViewModel? = null
    private var searchJob: Job? = null

    /**
     * The field caches the view model. ViewModelProvider runs the factory only when this
     * fragment's store has no MediaListViewModel yet.
     */
    fun viewModel(): MediaListViewModel {
        if (viewModel == null) {
            val source = MediaDataSource(requireContext().applicationContext)
            viewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    MediaListViewModel(ProviderHolder(source), ProviderWrapper(source), MediaSourceHolder(source)) as T
            })[MediaListViewModel::class.java]
        }
        return viewModel!!
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val viewBinding = FragmentMediaListBinding.inflate(inflater, container, false)
        binding = viewBinding
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // onCreateView has already set binding, because it runs before onViewCreated.
        val viewBinding = binding as FragmentMediaListBinding
        // The cast throws if the fragment is hosted by any other activity.
        val picker = requireActivity() as MediaFilePickerActivity
        adapter = MediaListAdapter(picker)
        viewBinding.recyclerView.adapter = adapter
        val model = viewModel()
        model.folder = arguments?.getString("FOLDER_NAME")
        // A MEDIA_TYPE argument must name a MediaType constant, or valueOf throws. Without the
        // argument, the picker's own type is used.
        model.mediaType.value = arguments?.getString("MEDIA_TYPE")?.let { MediaType.valueOf(it) } ?: picker.getMediaType()
        // The layout mode is changed only when the argument is present; otherwise the view model
        // keeps its current value.
        arguments?.getString("LAYOUT_MODE")?.let { model.layoutMode.value = LayoutMode.valueOf(it) }
        refreshListener = SwipeRefreshLayout.OnRefreshListener { model.refresh(true) }
        viewBinding.swipeRefresh.setOnRefreshListener(refreshListener)
        viewBinding.retryButton.setOnClickListener(RetryClickListener(this))
        // Only the latest query's result is shown; an empty query shows the whole list again.
        viewBinding.searchInput.doAfterTextChanged { text ->
            searchJob?.cancel()
            // The query is trimmed and lower-cased, so " Beach " and "beach" search alike. The job
            // stops with the view's lifecycle.
            searchJob = viewLifecycleOwner.lifecycleScope.launch { model.search(text.toString().trim().lowercase()) }
        }
        // Two observers watch the same medias data, one for the list and one for the permission
        // state.
        model.medias.observe(viewLifecycleOwner, ListStateObserver(this))
        model.medias.observe(viewLifecycleOwner, PermissionStateObserver(this))
        model.layoutMode.observe(viewLifecycleOwner, LayoutModeObserver(this))
        model.sortMode.observe(viewLifecycleOwner, SortModeObserver(this))
        model.sortOrder.observe(viewLifecycleOwner, SortOrderObserver(this))
        // A change of the selection redraws the check marks.
        picker.viewModel.selectedItems.observe(viewLifecycleOwner) { adapter.notifyDataSetChanged() }
    }

    fun applyLayoutMode(mode: LayoutMode) {
        (binding as FragmentMediaListBinding).recyclerView.layoutManager = GridLayoutManager(requireContext(), mode.cellPerRow)
    }

    override fun onStart() {
        super.onStart()
        // Registering here and unregistering in onStop means permission events posted while the
        // fragment is stopped are not delivered to it.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    override fun onDestroyView() {
        // Dropping the binding releases the view hierarchy once the view is gone, while the
        // fragment itself may live on.
        binding = null
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(status: PermissionStatus) {
        // Only GRANTED passes true; every other status refreshes with false.
        viewModel().refresh(status == PermissionStatus.GRANTED)
    }
}
