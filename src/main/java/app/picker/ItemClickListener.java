/*
 * Click handler bound to one MediaItem at construction. Every tap passes that same item to the
 * activity's onMediaClicked, so each item needs its own listener.
 */
package app.picker;

import android.view.View;

import com.brarazo.mediapicker.presentation.activity.MediaFilePickerActivity;

import mediapicker.model.MediaItem;

public final class ItemClickListener implements View.OnClickListener {
    public final MediaFilePickerActivity activity;
    public final MediaItem item;

    public ItemClickListener(MediaFilePickerActivity activity, MediaItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        activity.onMediaClicked(item);
    }
}
