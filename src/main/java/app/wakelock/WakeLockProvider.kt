package app.wakelock

import android.content.Context
import android.os.PowerManager

/** One partial wake lock for the export, made on first use. */
class WakeLockProvider {
    private var wakeLock: PowerManager.WakeLock? = null

    fun getWakeLock(context: Context): PowerManager.WakeLock? {
        if (wakeLock == null) {
            val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "editor:export")
        }
        return wakeLock
    }
}
