/*
 * Shows MediaItem rows for the picker list and sends each click, with its item, to the activity
 * through an ItemClickListener. Whether a row looks selected is read from the activity's view
 * model on every bind, so notifying a changed row is enough to update its check mark. Nothing here
 * notifies the adapter when items changes, so whoever changes it must.
 */
package com.brarazo.mediapicker.presentation.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.picker.ItemClickListener
import com.brarazo.mediapicker.domain.enums.LayoutMode
import com.brarazo.mediapicker.presentation.activity.MediaFilePickerActivity
import com.selvivan.video_merger.R
import mediapicker.model.FolderModel
import mediapicker.model.MediaItem
import mediapicker.model.VideoModel
import sorting.SortDefaults

/**
 * Rows of the picker's media list; a row of a selected item shows the check mark, and a click
 * goes to the activity.
 */
class MediaListAdapter(private val activity: MediaFilePickerActivity) :
    RecyclerView.Adapter<MediaListAdapter.MediaViewHolder>() {
    val items: MutableList<MediaItem> = ArrayList()
    var currentFolder: FolderModel? = null
    var layoutMode: LayoutMode = SortDefaults.layoutMode
    var multiSelect = true

    class MediaViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById<TextView>(R.id.media_title)!!
        val details: TextView = view.findViewById<TextView>(R.id.media_details)!!
        val check: ImageView = view.findViewById<ImageView>(R.id.media_check)!!
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        MediaViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_media_list, parent, false))

    override fun onBindViewHolder(holder: MediaViewHolder, position: Int) {
        val item = items[position]
        holder.title.text = item.title
        val seconds = if (item is VideoModel) item.duration / 1000 else 0L
        // Example: a 95,500 ms video of 2,560,000 bytes shows "1:35  2500 KB"; items that are not
        // videos show 0:00.
        holder.details.text = String.format("%d:%02d  %d KB", seconds / 60, seconds % 60, item.size / 1024)
        // A null selection list counts as not selected.
        val selected = activity.viewModel.selectedItems.value?.contains(item) == true
        holder.check.visibility = if (selected) View.VISIBLE else View.INVISIBLE
        // isActivated is set alongside the check mark, so activated-state styling follows the
        // selection.
        holder.itemView.isActivated = selected
        // A fresh listener on each bind keeps a recycled row tied to the item it now shows.
        holder.itemView.setOnClickListener(ItemClickListener(activity, item))
    }
}
