/*
 * The grid is always redrawn whole: the view model posts each query result into selection, and
 * both that and the host's media items call notifyDataSetChanged, while each bind asks the host
 * whether its file is picked. Sorting goes back through load, which writes the sort into the
 * argument filters before querying. Bus registration follows the view's lifetime, not the
 * fragment's.
 */
package fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brarazo.mediapicker.domain.enums.SortMode
import com.selvivan.video_merger.R
import editor.views.MediaPickerView
import events.AppEventBus
import mediapicker.model.DocumentFilter
import mediapicker.model.MediaItem
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The files of a MediaPickerView host (the outputs screen): the videos in the folders of the
 * DocumentFilter list under EXTRA_OPTIONS, from the media store, in the host's sort and layout.
 * A tap goes to the host's selectItem (deselectItem for a selected file), a long press to its
 * onItemLongClick. A SortMode event on the app's event bus reloads the list in that sort.
 */
class MediaPickerFragment : Fragment() {
    val viewModel: MediaPickerViewModel by viewModels()
    private lateinit var host: MediaPickerView
    private val adapter = ItemAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_media_picker, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Throws a ClassCastException unless the activity implements MediaPickerView.
        host = requireActivity() as MediaPickerView
        val list = view.findViewById<RecyclerView>(R.id.media_picker_list)!!
        // The number of columns comes from the host's layout mode and is read once, when the view
        // is made.
        list.layoutManager = GridLayoutManager(requireContext(), host.getLayoutMode().cellPerRow)
        list.adapter = adapter
        viewModel.selection.observe(viewLifecycleOwner) { adapter.notifyDataSetChanged() }
        // A change to the host's media items changes which rows are picked, so every row is bound
        // again.
        host.getMediaItems().observe(viewLifecycleOwner) { adapter.notifyDataSetChanged() }
        load(host.getSortMode())
        // Paired with the unregister in onDestroyView. EventBus refuses a second register of the
        // same subscriber, so a recreated view needs the earlier one to have unregistered.
        AppEventBus.getInstance().register(this)
    }

    override fun onDestroyView() {
        AppEventBus.getInstance().unregister(this)
        super.onDestroyView()
    }

    /**
     * MAIN delivers the event on the main thread, whichever thread posts it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(sortMode: SortMode) {
        load(sortMode)
    }

    private fun load(sortMode: SortMode) {
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val filters = requireArguments().getSerializable("EXTRA_OPTIONS") as ArrayList<DocumentFilter>
        filters.forEach {
            it.sortMode = sortMode
            // The sort order always comes from the host; only the mode comes from the caller.
            it.sortOrder = host.getSortOrder()
        }
        viewModel.load(filters)
    }

    private inner class ItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * A null list counts as empty.
         */
        override fun getItemCount() = viewModel.selection.value?.size ?: 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_media_list, parent, false)
        ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item: MediaItem = viewModel.selection.value!![position]
            val selected = host.isSelected(item)
            holder.itemView.findViewById<TextView>(R.id.media_title)!!.text = item.title
            holder.itemView.findViewById<TextView>(R.id.media_details)!!.text =
                String.format("%d KB", item.size / 1024)
            holder.itemView.findViewById<ImageView>(R.id.media_check)!!.visibility =
                if (selected) View.VISIBLE else View.INVISIBLE
            holder.itemView.isActivated = selected
            holder.itemView.setOnClickListener {
                // A tap on a picked file deselects it only in multi-select; in single select the
                // tap goes to selectItem again.
                if (host.isMultiSelect() && host.isSelected(item)) host.deselectItem(item) else host.selectItem(item)
            }
            // The host's Boolean reports whether the long press was consumed.
            holder.itemView.setOnLongClickListener { host.onItemLongClick(item) }
        }
    }
}
