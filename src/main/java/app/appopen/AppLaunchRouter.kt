/*
 * Picks the screen to open after the app starts, starts it from the held activity, and then
 * finishes that activity. The activity field must be set before any routing call. Any deep link
 * URI is passed as a string extra to the processing screen or the home screen. Routing can start
 * from an ad-dismissal callback or be called directly.
 */
package app.appopen

import com.selvivan.video_merger.editorModule.activity.MainEditorActivity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.edit
import androidx.fragment.app.FragmentActivity
import app.storage.PreferencesHolder
import com.draranor.adhelper.util.AdType
import com.draranor.videoeditor_vidart.export.service.ExportService
import com.selvivan.video_merger.constants.StoragePaths
import com.selvivan.video_merger.screens.homeScreen.HomeScreenActivity
import preferences.PreferenceStore
import com.selvivan.video_merger.screens.processingScreen.ProcessingScreenActivity
import java.io.File

class AppLaunchRouter {

    /**
     * This is lateinit, so calling route or openHomeScreen before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var activity: FragmentActivity

    /**
     * JvmField makes this a plain field for Java callers. A null value means no deep link extra is
     * added to any intent.
     */
    @JvmField
    var deepLinkUri: Uri? = null

    fun onAdDismissed(adType: AdType) {
        when (adType) {
            // Only an app-open ad leads to routing here; dismissing any other ad type does nothing
            // in this class.
            AdType.APP_OPEN_AD -> route(showPurchase = true)
            else -> {}
        }
    }

    /**
     * Core navigation logic:
     *  1. Process active and its progress file present → re-attach to ProcessingScreen
     *  2. Export service running → re-attach to MainEditorActivity
     *  3. Default → open HomeScreen
     */
    fun route(showPurchase: Boolean) {
        when {
            PreferenceStore.get(activity, Boolean::class.javaObjectType, "process_active") -> {
                // The saved flag alone is not enough to resume; the merge progress file must also
                // exist on disk.
                if (File(StoragePaths.mergeProgressPath).exists()) {
                    activity.startActivity(
                        Intent(activity, ProcessingScreenActivity::class.java).apply {
                            putExtra("FROM_NOTIFICATION_KEY", true)
                            deepLinkUri?.let { putExtra("deep_link_uri", it.toString()) }
                        }
                    )
                    activity.finish()
                } else {
                    // Clears the stale flag so later launches skip this branch and go straight to
                    // the home screen.
                    PreferenceStore.write(activity, Boolean::class.javaObjectType, "process_active", false)
                    openHomeScreen(showPurchase)
                }
            }

            // The !! throws a NullPointerException if the export state holds no value yet.
            ExportService.exportRunningState.value!! -> {
                // Swaps the shared holder over to the "EditorLocalStorage" preferences before the
                // editor starts, then writes its directory and service-activity keys.
                PreferencesHolder.sharedPreferences =
                    activity.getSharedPreferences("EditorLocalStorage", Context.MODE_PRIVATE)
                PreferencesHolder.sharedPreferences.edit {
                    putString("appMainDirectory", "/CalriVoAndJoiner")
                }
                PreferencesHolder.sharedPreferences.edit {
                    putString("appServiceActivity", "app://maineditoractivity")
                }
                activity.startActivity(Intent(activity, MainEditorActivity::class.java))
                activity.finish()
            }

            else -> openHomeScreen(showPurchase)
        }
    }

    fun openHomeScreen(showPurchase: Boolean) {
        activity.startActivity(
            Intent(activity, HomeScreenActivity::class.java).apply {
                deepLinkUri?.let { putExtra("deep_link_uri", it.toString()) }
                // This extra is always sent, including false, so the home screen can read it as
                // set.
                putExtra("show_purchase_screen", showPurchase)
            }
        )
        activity.finish()
    }
}
