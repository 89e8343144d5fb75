package adcontrol

import android.app.Activity
import android.app.AlertDialog
import com.selvivan.video_merger.constants.User
import app.listeners.FilePickerListener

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

    @JvmStatic
    fun isActivityValid(activity: Activity): Boolean = !activity.isFinishing && !activity.isDestroyed

    /** A yes/no question with a title: yes goes to onPositive, no to onNegative. */
    @JvmStatic
    fun showConfirmDialog(activity: Activity, title: String, message: String, listener: FilePickerListener) {
        AlertDialog.Builder(activity).setTitle(title).setMessage(message)
            .setPositiveButton(android.R.string.ok) { _, _ -> listener.onPositive() }
            .setNegativeButton(android.R.string.cancel) { _, _ -> listener.onNegative() }
            .show()
    }
}
