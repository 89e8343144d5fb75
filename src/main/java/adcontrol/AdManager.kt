package adcontrol

import android.app.Activity
import com.selvivan.video_merger.constants.User

/** The ad a screen may show when it starts: a loaded full-screen ad, unless suppressed. */
object AdManager {
    @JvmStatic
    fun onStart(activity: Activity, suppress: Boolean) {
        if (suppress || User.isPremium()) return
        if (ads.AdManager.isAdReady(activity)) ads.AdManager.showAd(activity)
    }
}
