package ads

import android.content.Context
import com.draranor.adhelper.util.AdType

/**
 * Process-wide ad flags: whether the ad SDK was set up and whether a full-screen ad is showing.
 */
object AdState {
    @JvmField
    var initialized: Boolean = false

    @JvmField
    var isShowing: Boolean = false

    @JvmField
    var lastShownTime: Long = 0L

    val isEnabled: Boolean
        get() = initialized

    @JvmStatic
    fun initialize() {
        initialized = true
    }

    @JvmStatic
    fun recordShown(context: Context?, type: AdType) {
        lastShownTime = System.currentTimeMillis()
    }
}
