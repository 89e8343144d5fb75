package navigation;

import android.app.Activity;

/** Moves away from the screen it was made for. */
public final class ScreenNavigator {
    public final Activity activity;

    public ScreenNavigator(Activity activity) {
        this.activity = activity;
    }

    public void goBack() {
        activity.finish();
    }
}
