/*
 * Click handler that shows the picker fragment built by the activity's createPickerFragment and
 * marks grid mode selected and list mode unselected.
 */
package app.output.listeners;

import fragments.MediaPickerFragment;

import android.view.View;

import com.selvivan.video_merger.screens.outputScreen.OutputsActivity;

public final class OutputsTabSelectListener implements View.OnClickListener {
    public final OutputsActivity activity;

    public OutputsTabSelectListener(OutputsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        MediaPickerFragment pickerFragment = this.activity.createPickerFragment();
        OutputsActivity activity = this.activity;
        activity.showFragment(pickerFragment);
        // The two buttons are set to opposite states, so only one mode shows as selected.
        activity.gridModeButton.setSelected(true);
        activity.listModeButton.setSelected(false);
    }
}
