/*
 * Click handler that opens a MediaPickerFragment limited by one DocumentFilter on the editor's
 * output folder under Movies. It then selects the list-mode button and deselects the grid-mode
 * button.
 */
package app.output.listeners;

import fragments.MediaPickerFragment;
import mediapicker.model.DocumentFilter;

import android.os.Bundle;
import android.view.View;

import com.selvivan.video_merger.screens.outputScreen.OutputsActivity;

import java.util.ArrayList;

public final class OutputsFolderClickListener implements View.OnClickListener {
    public final OutputsActivity activity;

    public OutputsFolderClickListener(OutputsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Bundle bundle = new Bundle();
        ArrayList<DocumentFilter> filters = new ArrayList<>();
        filters.add(
                new DocumentFilter("Movies/CalriVoAndJoiner/VideoEditor/")
        );
        // The filters travel under the EXTRA_OPTIONS key as a Serializable, and the key must match
        // what the fragment reads.
        bundle.putSerializable("EXTRA_OPTIONS", filters);
        MediaPickerFragment pickerFragment = new MediaPickerFragment();
        pickerFragment.setArguments(bundle);
        OutputsActivity activity = this.activity;

        activity.showFragment(pickerFragment);
        // This is the opposite pairing to OutputsTabSelectListener, which selects grid and
        // deselects list.
        activity.gridModeButton.setSelected(false);
        activity.listModeButton.setSelected(true);
    }
}
