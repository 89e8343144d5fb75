/*
 * Observer that toggles the activity's ad container on every change. It ignores the new value and
 * reads premium status from User instead.
 */
package app.output.listeners;

import android.view.View;

import androidx.lifecycle.Observer;

import ads.ContextHolder;

import com.selvivan.video_merger.constants.User;
import com.selvivan.video_merger.screens.outputScreen.OutputsActivity;

public final class OutputsUserObserver implements Observer {
    public final OutputsActivity activity;

    public OutputsUserObserver(OutputsActivity activity) {
        this.activity = activity;
    }

    // Ads are shown only to users who are not premium.
    @Override
    public final void onChanged(Object obj) {
        OutputsActivity activity = this.activity;
        if (!User.isPremium()) {
            activity.containerLayout.setVisibility(View.VISIBLE);
            try {
                // Starting the ContextHolder with the activity and its bottom bar may throw. The
                // exception is only printed, and the container stays visible.
                new ContextHolder(activity, activity.bottomBar, activity).start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // 8 is View.GONE, so the container takes no layout space for premium users.
            activity.containerLayout.setVisibility(8);
        }
    }
}
