/*
 * Shows a list of MediaInfo entries as thumbnail rows in a RecyclerView. onCreateViewHolder
 * inflates a row and keeps its title, thumbnail and selection group in a MediaInfoViewHolder.
 * onBindViewHolder fills those views from the item at that position and attaches a
 * MediaItemClickListener. That click listener reaches the item listeners through this adapter's
 * listener field. The items list starts empty, and both getItemCount and onBindViewHolder read it
 * directly.
 */
package app.preview;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import com.selvivan.video_merger.mergerModule.mediainfo.infoExtractor.MediaInfo;

import java.util.ArrayList;
import java.util.List;

public final class MediaInfoAdapter extends RecyclerView.Adapter {
    public final Context context;
    /**
     * MediaItemClickListener reads this when a row is tapped, so it must be set before any click
     * arrives.
     */
    public PreviewViewHolder listener;
    /**
     * A raw list whose elements onBindViewHolder casts to MediaInfo, so any other element type
     * throws ClassCastException on bind.
     */
    public ArrayList items = new ArrayList();

    public final class MediaInfoViewHolder extends RecyclerView.ViewHolder {
        public Group group;
        public TextView titleView;
        public ImageView viewThumb;

        public MediaInfoViewHolder(View itemView) {
            super(itemView);
        }
    }

    public MediaInfoAdapter(Context context) {
        this.context = context;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View customView = LayoutInflater.from(this.context).inflate(2131558619, parent, false);
        MediaInfoViewHolder mediaInfoViewHolder = new MediaInfoViewHolder(customView);
        ImageView imageView = (ImageView) customView.findViewById(2131362919);
        mediaInfoViewHolder.viewThumb = imageView;
        // Clips the thumbnail to its background's outline, so the image takes the background's
        // shape.
        imageView.setClipToOutline(true);
        mediaInfoViewHolder.titleView = (TextView) customView.findViewById(2131362906);
        TextView textView = (TextView) customView.findViewById(2131362868);
        mediaInfoViewHolder.group = (Group) customView.findViewById(2131362666);
        ((View) customView.findViewById(2131362717)).setEnabled(false);
        return mediaInfoViewHolder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MediaInfoViewHolder mediaInfoViewHolder = (MediaInfoViewHolder) holder;
        MediaInfo mediaInfo = (MediaInfo) this.items.get(position);
        TextView tvTitle = mediaInfoViewHolder.titleView;
        Group group = mediaInfoViewHolder.group;
        tvTitle.setText(mediaInfo.getResolution());
        // Each bind makes a new listener that captures the item and the position as they are at
        // this bind.
        mediaInfoViewHolder.itemView.setOnClickListener(new MediaItemClickListener(this, mediaInfo, position));
        // Visibility 0 is View.VISIBLE and 8 is View.GONE, so the selection group shows only for
        // selected items and takes no space otherwise.
        if (mediaInfo.getSelected()) {
            group.setVisibility(0);
        } else {
            group.setVisibility(8);
        }
        ImageView thumb = mediaInfoViewHolder.viewThumb;
        String uri = mediaInfo.getInputFileUri();
        // Picasso scales the image to the view's size, crops it around the center, and shows the
        // placeholder until the load finishes.
        Picasso.get().load(uri).fit().centerCrop(Gravity.CENTER).placeholder(2131231645).into(thumb);
    }

    @Override
    public final int getItemCount() {
        List list = this.items;
        // A null list counts as empty, so the RecyclerView shows no rows.
        if (list == null) {
            return 0;
        }
        return list.size();
    }
}
