/*
 * Click handler that passes the press to the activity's OnBackPressedDispatcher, so the registered
 * back callbacks run just as for a system back press.
 */
package app.picker;

import android.view.View;

import com.brarazo.mediapicker.presentation.activity.MediaFilePickerActivity;

public final class BackClickListener implements View.OnClickListener {
    public final MediaFilePickerActivity activity;

    public BackClickListener(MediaFilePickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int tag = MediaFilePickerActivity.INIT_FLAG;
        activity.getOnBackPressedDispatcher().onBackPressed();
    }
}
