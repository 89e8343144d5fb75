package ads

import android.app.Activity
import android.content.Context

/**
 * The full-screen ad that home shows on launch after a merge ("show_full_ad"). It shows the
 * app-open ad unless a screen has paused it.
 */
class AppOpenAdManager2 {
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

    fun showOnLaunch(activity: Activity) {
        if (paused) return
        if (AppOpenAdManager.instance == null) {
            AppOpenAdManager.instance = AppOpenAdManager()
        }
        AppOpenAdManager.instance!!.showAd(activity, null)
    }

    companion object {
        var instance: AppOpenAdManager2? = null
    }
}
