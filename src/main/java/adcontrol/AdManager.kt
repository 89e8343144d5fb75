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

    /** True while an ad click cooldown runs. */
    @JvmStatic
    val isLocked: Boolean
        get() = ads.AdManager.isAdsDisabled

    @JvmStatic
    fun suppressFor(millis: Long) = ads.AdManager.startCooldown(millis)

    /** Loads the screen's full-screen ad; with show set it is shown once loaded. */
    @JvmStatic
    fun loadAd(activity: Activity, show: Boolean) {
        if (User.isPremium()) return
        ads.AdManager.loadAd(activity)
        if (show) onStart(activity, false)
    }

    /** Ads stand-in: no rewarded ad is ever available, so nothing is shown and nothing rewarded. */
    @JvmStatic
    fun showRewardedAd(activity: Activity) {
    }
}
