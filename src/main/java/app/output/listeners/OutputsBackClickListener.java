/*
 * Click handler that asks the OutputsActivity it was built with to reload its items, ignoring
 * which view was clicked.
 */
package app.output.listeners;

import android.view.View;

import com.selvivan.video_merger.screens.outputScreen.OutputsActivity;

public final class OutputsBackClickListener implements View.OnClickListener {
    public final OutputsActivity activity;

    public OutputsBackClickListener(OutputsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.reloadItems();
    }
}
