/*
 * Registered as lifecycle callbacks, it stores the activity on creation and again on resume, so
 * the most recently resumed one wins. It clears the field only when that same activity is
 * destroyed.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.selvivan.video_merger.common.CustomApplication;

import java.lang.ref.WeakReference;

/**
 * Keeps CustomApplication.currentActivity pointing at the activity in front.
 */
public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // A weak reference lets a finished activity be collected even while this static field
        // still points at it.
        CustomApplication.currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        CustomApplication.currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        WeakReference<Activity> current = CustomApplication.currentActivity;
        // The identity check keeps a newer activity's reference when an older activity is
        // destroyed after it.
        if (current != null && current.get() == activity) {
            CustomApplication.currentActivity = null;
        }
    }
}
