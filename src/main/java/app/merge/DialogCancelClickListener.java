/*
 * Dialog button handler that sends the stored bug report id through AdManager, then disables the
 * merge screen's cancel button and restyles it with text and colours from resources.
 */
package app.merge;

import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import ads.AdManager;
import androidx.core.content.ContextCompat;
import preferences.PreferenceStore;

public final class DialogCancelClickListener implements DialogInterface.OnClickListener {
    public final ProcessingPresenter host;

    public DialogCancelClickListener(ProcessingPresenter host) {
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ProcessingPresenter host = this.host;
        FragmentActivity activity = host.activity;
        // The id is read under "current_bug_report_id", the key MergeCompleteRunnable writes after
        // a failed run, so this sends the report uploaded last.
        AdManager.sendBugReport(activity, PreferenceStore.get(activity, String.class, "current_bug_report_id"), activity.getString(2131951727));
        MergeScreenView screen = host.binding;
        // The button is disabled before it is restyled, so it can't be pressed again while it
        // changes.
        screen.cancelButton.setEnabled(false);
        screen.cancelButton.setText(((View) screen.rootView).getContext().getResources().getString(2131952366));
        screen.cancelButton.setTextColor(((View) screen.rootView).getContext().getResources().getColor(2131099693));
        // The tint is built with ContextCompat.getColor and wrapped in a one-colour
        // ColorStateList, which setBackgroundTintList needs.
        screen.cancelButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(((View) screen.rootView).getContext(), 2131099852)));
    }
}
