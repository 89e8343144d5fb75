/*
 * Click handler that clears the picker's selection. It sets a new empty ArrayList on the view
 * model's selectedItems, so observers receive an empty list rather than null.
 */
package app.picker;

import android.view.View;

import com.brarazo.mediapicker.presentation.activity.MediaFilePickerActivity;

import java.util.ArrayList;

public final class ClearSelectionClickListener implements View.OnClickListener {
    public final MediaFilePickerActivity activity;

    public ClearSelectionClickListener(MediaFilePickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int tag = MediaFilePickerActivity.INIT_FLAG;
        activity.getViewModel().selectedItems.setValue(new ArrayList<>());
    }
}
