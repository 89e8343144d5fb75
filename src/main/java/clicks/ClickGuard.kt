package clicks

import android.os.SystemClock

/**
 * Blocks a click that follows the last unblocked one within half a second.
 */
object ClickGuard {
    private var lastClick = 0L

    @JvmStatic
    fun isBlocked(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (lastClick != 0L && now - lastClick < 500L) return true
        lastClick = now
        return false
    }
}
