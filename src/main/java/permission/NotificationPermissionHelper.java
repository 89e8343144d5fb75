package permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.brarazo.mediapicker.domain.enums.MediaType;

import helper.PermissionChecker;
import home.HomeListener;
import preferences.PreferenceStore;

/**
 * Asks once for a permission: the video or audio read permission for the keys
 * NEED_VIDEO_PERMISSION and NEED_AUDIO_PERMISSION, else the notification permission (Android
 * 13+). The pref under the given key tells whether the app still needs to ask; it is cleared when
 * the user has answered.
 */
public final class NotificationPermissionHelper {
    public static final int REQUEST_CODE = 777;

    public Activity hostActivity;
    public final String key;
    public final String tag;
    /** The screen that owns this request; a home.HomeListener hears when it is answered. */
    public Object listener;

    public NotificationPermissionHelper(Activity activity, String key, String tag) {
        this.hostActivity = activity;
        this.key = key;
        this.tag = tag;
    }

    public String permission() {
        if ("NEED_VIDEO_PERMISSION".equals(key)) return PermissionChecker.permissionFor(MediaType.VIDEO);
        if ("NEED_AUDIO_PERMISSION".equals(key)) return PermissionChecker.permissionFor(MediaType.AUDIO);
        return Build.VERSION.SDK_INT < 33 ? null : Manifest.permission.POST_NOTIFICATIONS;
    }

    public boolean checkPermission(Context context) {
        return permission() == null
                || ContextCompat.checkSelfPermission(context, permission())
                == PackageManager.PERMISSION_GRANTED;
    }

    public void requestIfNeeded(Activity activity) {
        if (checkPermission(activity) || !PreferenceStore.getWithDefault(activity, Boolean.class, key, true)) {
            answered();
            return;
        }
        ActivityCompat.requestPermissions(activity,
                new String[]{permission()}, REQUEST_CODE);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_CODE) return;
        PreferenceStore.put(activity, Boolean.class, key, false);
        answered();
    }

    /** A screen that waits for the answer (home.HomeListener, the merge screen) goes on, granted or not. */
    private void answered() {
        if (listener instanceof HomeListener) ((HomeListener) listener).showPickerFragment();
        // the merge screen waits for the audio permission to pick an outside audio file
        if (listener instanceof app.calrivo.ui.CalriVoController) ((app.calrivo.ui.CalriVoController) listener).onPermissionAnswered();
    }

    public void onActivityResult(Activity activity, int requestCode) {
        if (requestCode == REQUEST_CODE && checkPermission(activity)) {
            PreferenceStore.put(activity, Boolean.class, key, false);
        }
    }

    /** The user turned the request down: the app asks no more. */
    public void cancelRequest(Activity activity) {
        PreferenceStore.put(activity, Boolean.class, key, false);
    }
}
