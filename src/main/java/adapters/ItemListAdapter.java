package adapters;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvivan.video_merger.R;
import com.selvivan.video_merger.mergerModule.mediainfo.infoExtractor.MediaInfo;

import java.util.ArrayList;
import java.util.Collections;

import app.calrivo.ui.EditorViewHolder;
import app.calrivo.ui.ScreenEventListener;
import base.ScreenComponents;

/**
 * The merge settings screen's clip list, in merge order: one row per picked clip with its name;
 * the selected clip is marked. A drag (ItemMoveCallback) reorders the list and tells the screen's
 * listeners.
 */
public final class ItemListAdapter extends RecyclerView.Adapter<ItemListAdapter.ClipViewHolder> {
    public ArrayList<MediaInfo> items;
    public int selectedPosition;
    public EditorViewHolder holder;
    public ScreenComponents components;

    public static final class ClipViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameText;

        public ClipViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.txtClipName);
        }
    }

    @Override
    public ClipViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ClipViewHolder(components.layoutInflater.inflate(R.layout.item_merge_clip, parent, false));
    }

    @Override
    public void onBindViewHolder(ClipViewHolder viewHolder, int position) {
        MediaInfo info = items.get(position);
        viewHolder.nameText.setText(info.getFileName());
        viewHolder.itemView.setBackgroundColor(position == selectedPosition ? Color.rgb(30, 136, 229) : Color.DKGRAY);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /** Moves a clip one row, as ItemTouchHelper reports a drag, and tells the screen the new order. */
    public void onRowMoved(int from, int to) {
        Collections.swap(items, from, to);
        if (selectedPosition == from) {
            selectedPosition = to;
        } else if (selectedPosition == to) {
            selectedPosition = from;
        }
        notifyItemMoved(from, to);
        for (ScreenEventListener listener : Collections.unmodifiableSet(holder.listeners)) {
            listener.onItemsMoved(items, from, to);
        }
    }
}
