package ads

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.PowerManager
import android.provider.MediaStore
import androidx.documentfile.provider.DocumentFile
import com.selvivan.video_merger.constants.User
import preferences.PreferenceStore
import org.draranor.cross_promo.helpers.Utils
import java.util.Locale

/**
 * The home screen's ad calls: a click cooldown, the full-screen ad through the app-open ad manager,
 * the network check and the plain message dialog; the parsers read ffmpeg's log values.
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

    /** The processing screen's result actions and offers. */
    @JvmStatic
    fun openFile(activity: Activity, uri: Uri) {
        val intent = Intent(Intent.ACTION_SEND).setType("video/*").putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivity(Intent.createChooser(intent, null))
    }

    @JvmStatic
    fun openWithType(activity: Activity, uri: Uri, type: String) {
        activity.startActivity(
            Intent(Intent.ACTION_VIEW).setDataAndType(uri, type).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        )
    }

    /** The media store's row for a file path, else the file itself. */
    @JvmStatic
    fun getUriFromPath(context: Context, path: String?): Uri {
        val collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        context.contentResolver.query(collection, arrayOf(MediaStore.Video.Media._ID), MediaStore.Video.Media.DATA + "=?", arrayOf(path), null)?.use {
            if (it.moveToFirst()) return Uri.withAppendedPath(collection, it.getLong(0).toString())
        }
        return Uri.fromFile(java.io.File(path!!))
    }

    /** The remove-ads offer is for free users. */
    @JvmStatic
    fun shouldShowRemoveAd(context: Context): Boolean = !User.isPremium()

    /** Billing stand-in: no purchase is made here; the user stays unpaid. */
    @JvmStatic
    fun purchaseRemoveAd(activity: Activity) {
    }

    /** True when the app may keep running in the background (exempt from battery optimisation). */
    @JvmStatic
    fun canRunInBackground(context: Context): Boolean =
        (context.getSystemService(Context.POWER_SERVICE) as PowerManager).isIgnoringBatteryOptimizations(context.packageName)

    /** A new file in the custom output folder (pref custom_output_dir). */
    @JvmStatic
    fun createOutputFile(context: Context, name: String?): DocumentFile =
        DocumentFile.fromTreeUri(context, Uri.parse(PreferenceStore.get(context, String::class.java, "custom_output_dir")))!!
            .createFile("video/*", name!!)!!

    /** Mails the failed merge's bug report id to support. */
    @JvmStatic
    fun sendBugReport(activity: Activity, reportId: String?, subject: String) {
        activity.startActivity(
            Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).putExtra(Intent.EXTRA_SUBJECT, subject)
                .putExtra(Intent.EXTRA_TEXT, reportId)
        )
    }

    /** A confirm dialog: the message with a positive (the given caption) and a cancel button. */
    @JvmStatic
    fun showConfirmDialog(activity: Activity, message: String, positive: String, listener: app.listeners.FilePickerListener) {
        AlertDialog.Builder(activity).setMessage(message)
            .setPositiveButton(positive) { _, _ -> listener.onPositive() }
            .setNegativeButton(android.R.string.cancel) { _, _ -> listener.onNegative() }.show()
    }

    /**
     * The output dialog's browse button and its custom storage without a folder: the user picks the
     * output folder (request 23212; the merge screen keeps its tree URI in custom_output_dir).
     */
    @JvmStatic
    fun openAppSettings(activity: Activity) {
        activity.startActivityForResult(Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), 23212)
    }
}
