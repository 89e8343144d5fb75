package app.merge;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import lifecycle.LayoutSpec;

public final class MergeBackPressCallback extends LayoutSpec {
    public final ProcessingPresenter host;

    public MergeBackPressCallback(ProcessingPresenter host) {
        // The callback is enabled from construction.
        super(true);
        this.host = host;
    }

    @Override
    public final void onBackPressed() {
        ProcessingPresenter host = this.host;
        FragmentActivity activity = host.activity;
        // When G() is above zero, the fragment manager call runs instead; otherwise the activity
        // finishes with result -1 once stopRequested is set, and the press does nothing before
        // that.
        if (activity.getSupportFragmentManager().G() > 0) {
            FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
            supportFragmentManager.x(supportFragmentManager.new o_2(-1, 1), false);
        } else if (host.stopRequested) {
            activity.setResult(-1);
            activity.finish();
        }
    }
}
