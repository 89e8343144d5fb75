package ads

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import org.draranor.cross_promo.helpers.Utils
import java.util.Locale

/**
 * The home screen's ad calls: a click cooldown, the full-screen ad through the app-open ad manager,
 * the network check and the plain message dialog; the merge's ad hook; the parsers read ffmpeg's
 * log values.
 */
class AdManager {
    companion object {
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

        /**
         * Ad stand-in: the ad shown after a finished merge; none is shown.
         */
        @JvmStatic
        fun showAfter(context: Context, outputPath: String?) {
        }

        /**
         * "HH:MM:SS.ss" (as in "Duration: 00:01:30.50") in milliseconds.
         */
        @JvmStatic
        fun parseTimestamp(timestamp: String): Long {
            val parts = timestamp.trim().split(":")
            return Math.round(
                (parts[0].toLong() * 3600 + parts[1].toLong() * 60 + parts[2].toDouble()) * 1000
            )
        }

        /**
         * A size as ffmpeg prints it ("512kB", "3MB", "1GB") in kB.
         */
        @JvmStatic
        fun parseSize(size: String): Long {
            val text = size.trim().lowercase(Locale.US)
            val digits = text.takeWhile { it.isDigit() }
            val number = digits.toLong()
            return when (text.getOrNull(digits.length)) {
                'g' -> number * 1024 * 1024
                'm' -> number * 1024
                else -> number
            }
        }
    }
}
