package app.wakelock

import android.app.Activity
import android.view.WindowManager

/** Holds the export's wake lock; release lets the device and the screen sleep again. */
class WakeLockHolder {
    var provider: WakeLockProvider? = null

    fun release(activity: Activity) {
        activity.runOnUiThread { activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) }
        val wakeLock = provider?.getWakeLock(activity)
        if (wakeLock != null && wakeLock.isHeld) {
            wakeLock.release()
        }
    }
}
