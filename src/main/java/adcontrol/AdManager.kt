package adcontrol

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import com.selvivan.video_merger.constants.User
import listeners.FilePickerListener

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

    /** Opens the file in an app that plays this type. */
    @JvmStatic
    fun openMedia(activity: Activity, uri: Uri, type: String) {
        activity.startActivity(
            Intent(Intent.ACTION_VIEW).setDataAndType(uri, type).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        )
    }

    @JvmStatic
    fun isActivityValid(activity: Activity): Boolean = !activity.isFinishing && !activity.isDestroyed

    /** A yes/no question: yes goes to onRemoveSelected, no to onKeepAll. */
    @JvmStatic
    fun showConfirmDialog(activity: Activity, title: String, message: String, listener: FilePickerListener) {
        AlertDialog.Builder(activity).setTitle(title).setMessage(message)
            .setPositiveButton(android.R.string.ok) { _, _ -> listener.onRemoveSelected() }
            .setNegativeButton(android.R.string.cancel) { _, _ -> listener.onKeepAll() }
            .show()
    }
}
