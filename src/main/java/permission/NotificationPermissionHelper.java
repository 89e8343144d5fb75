package permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import preferences.PreferenceStore;

/**
 * Asks once for the notification permission (Android 13+). The pref under the given key tells
 * whether the app still needs to ask; it is cleared when the user has answered.
 */
public final class NotificationPermissionHelper {
    public static final int REQUEST_CODE = 777;

    public final Activity hostActivity;
    public final String key;
    public final String tag;
    /** The screen's presenter, told nothing more than that it owns this request. */
    public Object listener;

    public NotificationPermissionHelper(Activity activity, String key, String tag) {
        this.hostActivity = activity;
        this.key = key;
        this.tag = tag;
    }

    public boolean checkPermission(Context context) {
        return Build.VERSION.SDK_INT < 33
                || ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS)
                == PackageManager.PERMISSION_GRANTED;
    }

    public void requestIfNeeded(Activity activity) {
        if (checkPermission(activity)) return;
        if (!PreferenceStore.getWithDefault(activity, Boolean.class, key, true)) return;
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.POST_NOTIFICATIONS}, REQUEST_CODE);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_CODE) return;
        PreferenceStore.put(activity, Boolean.class, key, false);
    }

    public void onActivityResult(Activity activity, int requestCode) {
        if (requestCode == REQUEST_CODE && checkPermission(activity)) {
            PreferenceStore.put(activity, Boolean.class, key, false);
        }
    }
}
