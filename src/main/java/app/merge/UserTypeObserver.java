/*
 * Observer of the user type. For premium users it hides view 2131362401. For others it shows the
 * view and posts a MergeProcessRunnable to uiHandler to start the ad ContextHolder.
 */
package app.merge;

import android.app.Activity;

import androidx.lifecycle.Observer;

import com.selvivan.video_merger.constants.User;

import holders.ScreenHolder;

public final class UserTypeObserver implements Observer {
    public final ProcessingPresenter host;

    public UserTypeObserver(ProcessingPresenter host) {
        this.host = host;
    }

    @Override
    public final void onChanged(Object value) {
        User.Type type = (User.Type) value;
        ProcessingPresenter host = this.host;
        ScreenHolder viewHolder = host.viewHolder;
        // The branch is chosen by User.isPremium(), not by the delivered type. Each non-premium
        // change posts another runnable.
        if (User.isPremium()) {
            ((Activity) viewHolder.activity).findViewById(2131362401).setVisibility(8);
        } else {
            ((Activity) viewHolder.activity).findViewById(2131362401).setVisibility(0);
            host.uiHandler.post(new MergeProcessRunnable(host));
        }
    }
}
