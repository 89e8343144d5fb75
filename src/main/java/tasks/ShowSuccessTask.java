/*
 * Switches the merge screen to its finished state through the presenter. It hides the content and
 * progress layouts, shows the result layout with the output path, and sets the stored
 * process_active flag to false. It also marks the presenter stopped and cancels notification 111,
 * the id NotificationHelper uses for the running merge.
 */
package tasks;

import android.app.NotificationManager;
import android.content.Context;
import android.view.View;

import app.merge.MergeScreenView;
import app.merge.ProcessingPresenter;
import preferences.PreferenceStore;

/** Shows the finished merge: the result actions in place of the progress, the output's path. */
public final class ShowSuccessTask implements Runnable {
    public final ProcessingPresenter host;
    public final int kind;

    public ShowSuccessTask(ProcessingPresenter host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void run() {
        ProcessingPresenter host = this.host;
        Context activity = host.activity;
        host.setRetryMessageVisible(false);
        host.logProcessStats(false, true);
        // The cast expects the holder's view to be a MergeScreenView; any other view throws
        // ClassCastException.
        MergeScreenView view = (MergeScreenView) host.viewHolder.view;
        view.contentLayout.setVisibility(View.GONE);
        view.progressLayout.setVisibility(View.GONE);
        view.resultLayout.setVisibility(View.VISIBLE);
        // Without a merge model, the path text keeps whatever it showed before.
        if (host.mergeModel != null) {
            view.pathText.setText(host.mergeModel.getOutputFilePath());
        }
        PreferenceStore.put(activity, Boolean.class, "process_active", Boolean.FALSE);
        host.stopRequested = true;
        ((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(111);
    }
}
