/*
 * Refreshes the processing screen with progress counts. The first call, until the "is_shown_bg"
 * preference is stored, shows the permission dialog instead. Later calls show the background
 * button only when AdManager.canRunInBackground returns true. The counters are hidden when the job
 * needs no conversion. Otherwise they read "Processing N" and "Total M".
 */
package app.merge;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.selvivan.video_merger.mergerModule.model.MergeJob;

import java.text.MessageFormat;

import ads.AdManager;
import holders.ScreenHolder;
import preferences.PreferenceStore;

public final class ProgressUpdateRunnable implements Runnable {
    public final ProcessingPresenter host;
    public final int processedCount;
    public final int totalCount;

    public ProgressUpdateRunnable(ProcessingPresenter host, int processedCount, int totalCount) {
        this.host = host;
        this.processedCount = processedCount;
        this.totalCount = totalCount;
    }

    @Override
    public final void run() {
        ProcessingPresenter host = this.host;
        ScreenHolder viewHolder = host.viewHolder;
        FragmentActivity activity = host.activity;
        // The dialog is shown only until the "is_shown_bg" flag has been stored
        if (!PreferenceStore.get(activity, Boolean.class, "is_shown_bg").booleanValue()) {
            host.showPermissionDialog();
            PreferenceStore.put(activity, Boolean.class, "is_shown_bg", Boolean.TRUE);
        } else {
            // Later calls reach this branch only after the flag is stored, so on the first call
            // the button's visibility is left as it was.
            boolean shown = AdManager.canRunInBackground(activity);
            ((MergeScreenView) viewHolder.view).backgroundButton.setVisibility(shown ? 0 : 8);
        }
        MergeJob mergeJob = host.mergeModel;
        // A null mergeModel does not return here. It falls through and the counters are updated.
        if (mergeJob != null && !mergeJob.requiresConversion()) {
            ((MergeScreenView) viewHolder.view).processingText.setVisibility(8);
            ((MergeScreenView) viewHolder.view).totalText.setVisibility(8);
            return;
        }
        Object[] args = new Object[1];
        int processed = this.processedCount;
        int total = this.totalCount;
        // The processed count is capped at the total, so processed 7 with total 5 shows
        // "Processing 5" and "Total 5". MessageFormat applies the default locale's number
        // grouping, so 1234 may show as "1,234".
        int min = Math.min(processed, total);
        TextView processingText = ((MergeScreenView) viewHolder.view).processingText;
        args[0] = min;
        processingText.setText(MessageFormat.format("Processing {0}", args));
        ((MergeScreenView) viewHolder.view).totalText.setText(MessageFormat.format("Total {0}", Integer.valueOf(total)));
    }
}
