/*
 * Runs the home screen's actions. It decides whether to show a purchase or offer prompt from the
 * session count and remote config, and it controls ad cooldowns and loading through AdManager. It
 * also logs Firebase Analytics events and starts the editor, outputs, media picker and external
 * store screens. Every action reaches the host through remoteConfigHelper, which returns the
 * lateinit activity, so activity (and purchaseManager for the purchase check) must be assigned
 * before any method runs. onStart and onResume both lead to showPurchaseScreenIfNeeded, which is
 * the only place that writes presenter state (closeAdPopup).
 */
package app.home

import com.selvivan.video_merger.editorModule.activity.MainEditorActivity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import app.storage.PreferencesHolder
import app.remoteconfig2.RemoteConfigManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.selvivan.video_merger.constants.User
import com.selvivan.video_merger.screens.newFilePicker.MediaPickerActivity
import com.selvivan.video_merger.screens.outputScreen.OutputsActivity
import com.selvivan.video_merger.processorFactory.ProcessorType
import permission.NotificationPermissionHelper
import ads.AdManager
import listeners.HomeListener
import helper.ActivityCallbackHelper
import dialogs.DialogManager
import androidx.appcompat.app.AppCompatActivity
import preferences.PreferenceStore
import util.DeepLinkHandler
import prefs.PurchaseManager
import batch.BatchFabController
import batch.BatchFabViews

class HomePresenter : HomeActions, HomeListener {

    lateinit var context: MainScreen
    lateinit var activity: AppCompatActivity
    /**
     * The custom getter returns activity on every read, so each method's local h or context is the
     * host activity, not the context field.
     */
    val remoteConfigHelper get() = activity
    lateinit var batchFabController: BatchFabController
    lateinit var batchFabViews: BatchFabViews
    lateinit var activityCallbackHelper: ActivityCallbackHelper
    var sessionTracker: NotificationPermissionHelper? = null
    var suppressStartAd: Boolean = false
    lateinit var preferenceStore: DeepLinkHandler
    lateinit var purchaseManager: PurchaseManager
    /**
     * Set to true in showPurchaseScreenIfNeeded once a non-premium, unpurchased user reaches the
     * offer or ad step; nothing in this class resets it.
     */
    var closeAdPopup: Boolean = false

    override fun onResume() {
        // Runs the same check as onStart, so each lifecycle callback the host forwards repeats the
        // gating below.
        showPurchaseScreenIfNeeded()
    }

    override fun onStart() {
        showPurchaseScreenIfNeeded()
    }

    /**
     * showPurchaseScreenIfNeeded
     * Checks intent extra "show_purchase_screen" (default true).
     * Checks PreferenceStore "session_count" (Int).
     * Gets RemoteConfig "purchase_screen_frequency" (long → Int, 1 when no config is available).
     * If the session count is not 0 and the frequency is 0 or sessionCount % frequency != 0 → return (skip).
     * If User.isPremium() OR purchaseManager.isPurchased() → return.
     * Else → observe an offer dialog's content via DialogManager, or call AdManager.loadAd.
     */
    fun showPurchaseScreenIfNeeded() {
        val h = remoteConfigHelper
        val intent = h.getIntent()
        // A missing intent counts as permission to continue; only an explicit false extra skips
        // the whole check.
        if (intent == null || intent.getBooleanExtra("show_purchase_screen", true)) {
            // Session 0 bypasses the frequency test and goes straight to the premium check below.
            val sessionCount = PreferenceStore.getValue(h, java.lang.Integer::class.java, "session_count").toInt()
            if (sessionCount != 0) {
                val freq = RemoteConfigManager.getInstance().remoteConfig?.getLong("purchase_screen_frequency")?.toInt() ?: 1
                // freq == 0 is tested first so the modulo never divides by zero. Example: with
                // freq 3, sessions 3, 6 and 9 go on while 4 and 5 return; with freq 1 every
                // session goes on.
                if (freq == 0 || sessionCount % freq != 0) {
                    return
                }
            }
            if (!User.isPremium() && !purchaseManager.isPurchased()) {
                // Set before branching, so it is true whichever of the three prompts follows.
                closeAdPopup = true
                val isBlackFridayEnabled = RemoteConfigManager.getInstance().remoteConfig?.getBoolean("can_show_black_friday_offer_dialog") ?: false
                // The yearly-offer path wins when both offer flags are on, and each offer path
                // returns so loadAd is not also called.
                if (isBlackFridayEnabled) {
                    // LiveData.observe ties the observer to the activity's lifecycle; the observer
                    // gets the view model's content later rather than anything being shown here
                    // synchronously.
                    db.DialogManager.getInstance()
                        .getOfferViewModel(remoteConfigHelper)
                        .contentLiveData
                        .observe(remoteConfigHelper, YearlyOfferObserver(this))
                    return
                }
                val isMegaSaleEnabled = RemoteConfigManager.getInstance().remoteConfig?.getBoolean("can_show_mega_sale_offer_dialog") ?: false
                if (isMegaSaleEnabled) {
                    db.DialogManager.getInstance()
                        .getOfferViewModel(remoteConfigHelper)
                        .contentLiveData
                        .observe(remoteConfigHelper, LifetimeOfferObserver(this))
                    return
                }
                // Reached only when both offer flags are false or remote config is absent.
                AdManager.loadAd(remoteConfigHelper)
            }
        }
    }


    override fun closeAdFrequencyState() {
        val h = remoteConfigHelper
        // When no ad is ready nothing happens; this method requests no load.
        if (AdManager.isAdReady(h)) {
            AdManager.showAd(h)
        }
    }

    override fun onRemoveAdsClicked() {
        val h = remoteConfigHelper
        if (AdManager.isAdsDisabled) {
            return
        }
        // Passes 500 as the cooldown, half the 1000 the other actions use.
        AdManager.startCooldown(500L)
        // The click event is logged only when an ad is already ready, while loadAd below runs
        // either way.
        if (AdManager.isAdReady(h)) {
            val bundle = Bundle()
            bundle.putString("impression", "HomeScreen")
            FirebaseAnalytics.getInstance(h).logEvent("remove_add_button_click_count", bundle)
        }
        AdManager.loadAd(h)
    }

    /**
     * openVideoEditor
     * Logs an analytics event, stores the editor preferences and opens MainEditorActivity.
     */
    override fun openVideoEditor() {
        val context = remoteConfigHelper

        // The resource string is appended to the event name, so the logged event name changes with
        // that string's value.
        val appName = context.getString(2131952150)
        val bundle = Bundle()
        bundle.putString("impression", "video_editor_button_clicked")
        FirebaseAnalytics.getInstance(context).logEvent("video_editor_analytics_event_$appName", bundle)
        // Mode 0 is Context.MODE_PRIVATE. The holder is assigned before the second edit because
        // that edit reaches the preferences through PreferencesHolder.
        val prefs = context.getSharedPreferences("EditorLocalStorage", 0)
        PreferencesHolder.sharedPreferences = prefs
        val editor = prefs.edit()
        // apply() writes to disk asynchronously but updates the in-memory values at once, so the
        // editor started below already sees both strings.
        editor.putString("appMainDirectory", "/CalriVoAndJoiner")
        editor.apply()
        PreferencesHolder.sharedPreferences.edit().run {
            putString("appServiceActivity", "app://maineditoractivity")
            apply()
        }
        context.startActivity(Intent(context, MainEditorActivity::class.java))
    }

    override fun showInterstitialAd() {
        DialogManager.getInstance().showDialog(remoteConfigHelper, true)
    }

    override fun showExitDialog() {
        val h = remoteConfigHelper
        // When offline, only a short toast appears (duration 0 is LENGTH_SHORT) and no dialog is
        // built.
        if (!AdManager.isNetworkAvailable(h)) {
            Toast.makeText(h, h.getResources().getString(2131951714), 0).show()
            return
        }
        // The dialog is not cancelable, so back or an outside touch does not close it. The
        // negative button has no listener and only dismisses; the positive one exits through
        // AdManager.
        val builder = AlertDialog.Builder(h)
            .setCancelable(false)
            .setTitle(2131951852)
            .setMessage(2131951709)
            .setPositiveButton(
                h.getResources().getString(2131951804),
                object : DialogInterface.OnClickListener {
                    override fun onClick(di: DialogInterface, i: Int) {
                        AdManager.exitApp(remoteConfigHelper)
                    }
                }
            )
            .setNegativeButton(h.getResources().getString(2131951740), null as DialogInterface.OnClickListener?)
        // Showing a dialog on a finishing or destroyed activity fails for lack of a valid window,
        // so in that state the dialog is skipped.
        if (!h.isFinishing && !h.isDestroyed()) {
            builder.create().show()
        }
    }

    override fun showAdThenFinish() {
        val h = remoteConfigHelper
        if (AdManager.isAdsDisabled) {
            return
        }
        // Only starts a 1000 cooldown and requests a load; no ad is shown and nothing is finished
        // here.
        AdManager.startCooldown(1000L)
        AdManager.loadAd(h)
    }

    override fun openOutputs() {
        val context = remoteConfigHelper
        // When ads are disabled the outputs screen is not opened at all.
        if (AdManager.isAdsDisabled) {
            return
        }
        AdManager.startCooldown(1000L)
        context.startActivity(Intent(context, OutputsActivity::class.java))
    }

    /**
     * openIosAppLink
     * Tracks analytics; opens iOS app store link.
     */
    override fun openIosAppLink() {
        val context = remoteConfigHelper
        try {
            // The event is logged before the VIEW intent starts, so it is recorded even when no
            // app handles the link and the catch shows the toast.
            FirebaseAnalytics.getInstance(context).logEvent("CE_ios_install_refer", Bundle())
            context.startActivity(Intent(
                "android.intent.action.VIEW",
                Uri.parse("https://apps.apple.com/us/app/mp4-mov-video-merger-joiner/idYOUR_APP_ID")
            ))
        } catch (e: Exception) {
            Toast.makeText(context, "Something went wrong", 0).show()
        }
    }

    override fun hideRecommendedApps() {
        val b = java.lang.Boolean.TRUE
        val consume = remoteConfigHelper
        // Writes TRUE on every call, so repeated calls leave the same stored value.
        PreferenceStore.putValue(consume, java.lang.Boolean::class.javaObjectType, "recommended_apps_visibility", b)
    }

    override fun openMediaPicker() {
        val context = remoteConfigHelper
        if (AdManager.isAdsDisabled) {
            return
        }
        AdManager.startCooldown(1000L)
        context.startActivity(
            Intent(context, MediaPickerActivity::class.java)
                .putExtra("REQUESTED_FOR", ProcessorType.VIDEO_MERGER)
        )
    }

    override fun checkAdCooldown() {
        if (AdManager.isAdsDisabled) {
            return
        }
        AdManager.startCooldown(1000L)
    }

    override fun showErrorDialog() {
        val h = remoteConfigHelper
        AdManager.showMessageDialog(h, "", h.getString(2131951944))
    }
}
