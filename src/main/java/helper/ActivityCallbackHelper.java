package helper;

import android.app.Activity;

/** The activity that the presenter's dialogs and navigation run on. */
public final class ActivityCallbackHelper {
    public final Activity activity;

    public ActivityCallbackHelper(Activity activity) {
        this.activity = activity;
    }
}
