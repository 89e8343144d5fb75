/*
 * Click handler that ends picking. It reads the current selection from the view model, then calls
 * deliverResult on the picker activity, which hands the result back.
 */
package app.picker;

import android.view.View;

import com.brarazo.mediapicker.presentation.activity.MediaFilePickerActivity;

import java.util.List;

import mediapicker.model.MediaItem;

public final class DoneClickListener implements View.OnClickListener {
    public final MediaFilePickerActivity activity;

    public DoneClickListener(MediaFilePickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int tag = MediaFilePickerActivity.INIT_FLAG;
        MediaFilePickerActivity activity = this.activity;
        List<MediaItem> list = activity.getViewModel().selectedItems.getValue();
        activity.deliverResult();
    }
}
