package ads

import android.content.Context

/** The app-open ad for returns from the background; screens pause it while they are hidden. */
class AppOpenAdManager3 {
    var context: Context? = null
    var paused: Boolean = false

    fun initialize(context: Context) {
        this.context = context.applicationContext
    }

    fun pause() {
        paused = true
    }

    fun resume(context: Context) {
        initialize(context)
        paused = false
    }

    companion object {
        var instance: AppOpenAdManager3? = null
    }
}
