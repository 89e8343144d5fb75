package ads

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import org.draranor.cross_promo.helpers.Utils

/**
 * The home screen's ad calls: a click cooldown, the full-screen ad through the app-open ad manager,
 * the network check and the plain message dialog.
 */
object AdManager {
    private var cooldownUntil = 0L

    /** True while a click cooldown runs, so a second tap right after the first does nothing. */
    @JvmStatic
    val isAdsDisabled: Boolean
        get() = android.os.SystemClock.uptimeMillis() < cooldownUntil

    @JvmStatic
    fun startCooldown(millis: Long) {
        cooldownUntil = android.os.SystemClock.uptimeMillis() + millis
    }

    private fun manager(): AppOpenAdManager {
        if (AppOpenAdManager.instance == null) AppOpenAdManager.instance = AppOpenAdManager()
        return AppOpenAdManager.instance!!
    }

    @JvmStatic
    fun isAdReady(context: Context): Boolean = AppOpenAdManager.instance?.adLoaded == true

    @JvmStatic
    fun showAd(activity: Activity) = manager().showAd(activity, null)

    @JvmStatic
    fun loadAd(context: Context) = manager().loadAd(context)

    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean = Utils.isNetworkAvailable(context)

    @JvmStatic
    fun exitApp(activity: Activity) = activity.finishAffinity()

    @JvmStatic
    fun showMessageDialog(activity: Activity, title: String, message: String) {
        AlertDialog.Builder(activity).setTitle(title).setMessage(message)
            .setPositiveButton(android.R.string.ok, null).show()
    }
}
