/*
 * Back-press handler, enabled from construction, for the merge screen. It pops the fragment back
 * stack while entries remain. Otherwise it finishes the activity with RESULT_OK only after
 * host.stopRequested is set, and before that it takes the press and does nothing.
 */
package app.merge;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import androidx.activity.OnBackPressedCallback;

public final class MergeBackPressCallback extends OnBackPressedCallback {
    public final ProcessingPresenter host;

    public MergeBackPressCallback(ProcessingPresenter host) {
        super(true);
        this.host = host;
    }

    @Override
    public final void handleOnBackPressed() {
        ProcessingPresenter host = this.host;
        FragmentActivity activity = host.activity;
        if (activity.getSupportFragmentManager().getBackStackEntryCount() > 0) {
            FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
            supportFragmentManager.popBackStack();
        } else if (host.stopRequested) {
            activity.setResult(-1);
            activity.finish();
        }
    }
}
