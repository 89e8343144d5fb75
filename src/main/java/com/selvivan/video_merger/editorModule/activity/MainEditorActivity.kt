/*
 * Hosts the editor's Compose export screen and gives it a PremiumActivityBridge whose purchaseItem
 * suspends while a purchase dialog is shown. The dialog's answer arrives as a
 * PurchaseDialogDismissedEvent on the EventBus, and onEvent handles it, resuming the stored
 * continuation with false for the purchase, positive and neutral buttons. The bus is registered in
 * onStart and unregistered in onStop, so the activity gets events only while it is started. The
 * lifecycle callbacks also pause and resume the shared AppOpenAdManager and load the
 * AdLifecycleObserver ad that the negative button shows when a Wi-Fi or cellular network is
 * present.
 */
package com.selvivan.video_merger.editorModule.activity

import adlisteners.RewardedAdCallback
import ads.AdLifecycleObserver
import ads.AppOpenAdManager
import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import androidx.activity.compose.setContent
import db.DialogManager
import app.premium.PremiumActivityBridge
import callbacks.EditorCallback
import com.draranor.editor.app.activity.EditorAppActivity
import com.draranor.editor.data.models.PremiumItem
import com.selvivan.video_merger.R
import com.selvivan.video_merger.constants.User
import com.selvivan.video_merger.dialogs.infoDialog.InfoDialog
import com.selvivan.video_merger.dialogs.purchaseDialog.PurchaseDialog
import com.selvivan.video_merger.dialogs.purchaseDialog.PurchaseDialogDismissedEvent
import com.selvivan.video_merger.screens.homeScreen.HomeScreenActivity
import app.export.flow.ExportScreenRouter
import helper.ActivityCallbackHelper
import kotlin.coroutines.Continuation
import kotlin.coroutines.suspendCoroutine
import ads.AdManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.remoteconfig2.RemoteConfigManager

class MainEditorActivity : EditorAppActivity() {

    /**
     * Set inside suspendCoroutine by purchaseItem and cleared to null after each resume in
     * onEvent, so a later event cannot resume the same continuation a second time, which would
     * throw IllegalStateException.
     */
    var pendingContinuation: Continuation<Boolean>? = null

    /**
     * Reassigned in setEditorContent; onStart and onStop register and unregister this activity on
     * whatever instance the field holds at that moment.
     */
    var eventBus: EventBus = EventBus.getDefault()

    /**
     * Supplies the dialog fragment helper used for both the purchase dialog and the offline info
     * dialog.
     */
    val dialogController = ActivityCallbackHelper(this)


    /**
     * Created on the first onStart and reused on later starts; onEvent touches it only through
     * safe calls, so nothing happens there while it is null.
     */
    var interstitialManager: AdLifecycleObserver? = null

    /**
     * Passed to the export screen in setEditorContent; each of its methods resolves context,
     * product ids or premium actions against this activity.
     */
    val editorInterface = object : PremiumActivityBridge {

        override fun getContext(): Context {
            return this@MainEditorActivity
        }

        override fun getPlanName(): String {
            return this@MainEditorActivity.getString(R.string.monthly_base_plan_id) + "109"
        }

        override fun isPremium(): Boolean {
            return !User.isPremium()
        }

        override suspend fun purchaseItem(item: PremiumItem): Boolean {
            // A user who already has premium gets true at once, with no dialog and no suspension.
            if (User.isPremium()) {
                return true
            }
            showPurchaseDialog(item)
            // Suspends until the purchase dialog is dismissed and onEvent resumes it
            return suspendCoroutine { continuation ->
                pendingContinuation = continuation
            }
        }

        private fun showPurchaseDialog(item: PremiumItem) {
            val dialogShower = dialogController.dialogFragmentHelper()
            val context: Context = dialogController.activity as Activity

            // Title and description come from string resources; the product key and the watch-ad
            // button text come from remote config, with "monthly_premium" and "Watch Ad" used when
            // remote config or the value is null.
            val purchaseDialog = PurchaseDialog.newInstance(
                context.getString(R.string.ad_free),
                context.getString(R.string.free_max_limit_desc),
                RemoteConfigManager
                    .getInstance()
                    .remoteConfig?.getString("product_item_of_purchase_dialog_key")
                    ?: "monthly_premium",
                RemoteConfigManager
                    .getInstance().remoteConfig?.getString("watch_ad_title_text_of_pre_purchase_dialog")
                    ?: "Watch Ad"
            )
            // The item's name becomes the dialog fragment's tag.
            dialogShower.showDialog(
                purchaseDialog,
                item.name,
            )
        }

        override fun getProductId(): String {
            return getString(R.string.full_version_product_id)
        }

        override fun getEditor(): Activity {
            return this@MainEditorActivity
        }

        override fun getActivity(): Activity {

            return this@MainEditorActivity
        }

        override fun restorePurchases() {
            val context = this@MainEditorActivity
            val am = context.getSystemService(ACTIVITY_SERVICE) as ActivityManager
            val tasks = am.appTasks
            // Go back to the previous activity of the task if there is one, else open the home screen
            if (tasks.isNotEmpty() && tasks[0].taskInfo.numActivities > 1) {
                context.finish()
            } else {
                // When this activity is alone in its task, the home screen is started before
                // finishing, so the user lands there instead of leaving the app.
                val intent = Intent(context, HomeScreenActivity::class.java)
                context.startActivity(intent)
                context.finish()
            }

        }

        // Runs the same remove-ads purchase as openPremiumScreen below.
        override fun showPremiumPrompt() {
            AdManager.purchaseRemoveAd(this@MainEditorActivity)
        }

        // The promo is for users who have not bought the full version; it opens the same purchase.
        override fun isPremiumPromoEnabled(): Boolean = !User.isPremium()

        override fun openPremiumScreen() {
            AdManager.purchaseRemoveAd(this@MainEditorActivity)
        }
    }


    /**
     * Replaces the whole Compose content for the given intent, so each call rebuilds the export
     * screen from that intent rather than keeping earlier screen state.
     */
    fun setEditorContent(intent: Intent) {
        this.eventBus = EventBus.getDefault()

        val callback = EditorCallback(1)

        val bridge: PremiumActivityBridge = this.editorInterface
        setContent {
            // The router is built with the bridge, this activity, the intent and the callback,
            // then invoked inside setContent.
            ExportScreenRouter(
                bridge,
                this,
                intent,
                callback
            )()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setEditorContent(intent)
    }

    /**
     * Rebuilds the screen from the new intent; getIntent() is left unchanged because setIntent is
     * not called.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setEditorContent(intent)
    }

    /**
     * AppOpenAdManager.instance is created on demand here or in onResume, so both callbacks act on
     * the same shared manager whichever runs first.
     */
    override fun onPause() {
        super.onPause()
        if (AppOpenAdManager.instance == null) {
            AppOpenAdManager.instance = AppOpenAdManager()
        }
        val manager = AppOpenAdManager.instance
        manager!!.pauseLoading()
    }

    override fun onResume() {
        super.onResume()
        if (AppOpenAdManager.instance == null) {
            AppOpenAdManager.instance = AppOpenAdManager()
        }
        val manager = AppOpenAdManager.instance
        manager!!.resumeLoading(this)
    }

    override fun onStart() {
        super.onStart()
        // Registering here and unregistering in onStop keeps the calls paired, since EventBus
        // throws if the same subscriber is registered twice.
        this.eventBus.register(this)
        if (this.interstitialManager == null) {
            this.interstitialManager = AdLifecycleObserver()
        }
        // loadAd is called on every start, not only when the observer is first created.
        this.interstitialManager!!.loadAd(this, this)
    }

    override fun onStop() {
        super.onStop()
        this.eventBus.unregister(this)
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so dialogs can be shown and the
     * continuation resumed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PurchaseDialogDismissedEvent) {
        val productItem = event.product

        when (event.action) {
            // A null action throws instead of being ignored.
            null -> throw NoWhenBranchMatchedException()
            // Shows the product's purchase dialog through DialogManager only when the event
            // carries a product, then resumes purchaseItem with false, so the caller does not
            // count the tap as a finished purchase.
            PurchaseDialogDismissedEvent.ClickedButton.PURCHASE -> {
                if (productItem != null) {
                    DialogManager.getInstance()
                        .showDialog(this, productItem.productId)
                }
                this.pendingContinuation?.resumeWith(Result.success(false))
                this.pendingContinuation = null
                return
            }

            PurchaseDialogDismissedEvent.ClickedButton.POSITIVE -> {
                // Starts the remove-ads purchase, then resumes purchaseItem with false.
                AdManager.purchaseRemoveAd(this)
                this.pendingContinuation?.resumeWith(Result.success(false))
                this.pendingContinuation = null
                return
            }

            PurchaseDialogDismissedEvent.ClickedButton.NEGATIVE -> {
                // Only Wi-Fi or cellular transport on the active network counts as connected; an
                // Ethernet-only network, a missing network or capabilities, or any exception
                // during the check all leave this false.
                var isConnected = false
                try {
                    val connectivityManager =
                        getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
                    val network = connectivityManager.activeNetwork
                    if (network != null) {
                        val capabilities = connectivityManager.getNetworkCapabilities(network)
                        if (capabilities != null) {
                            isConnected =
                                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                        }
                    }
                } catch (e: Exception) {
                    isConnected = false
                }
                if (isConnected) {
                    interstitialManager?.let {
                        // The RewardedAdCallback is attached before showAd, so it is already in
                        // place when the ad shows.
                        it.adListener = RewardedAdCallback(this)
                    }
                    interstitialManager?.let { it.showAd(this) }
                } else {
                    val title: String = this.resources.getString(R.string.ad_not_loaded)
                    val description: String =
                        this.resources.getString(R.string.ad_no_loaded_message)
                    val positiveButtonText: String =
                        this.resources.getString(R.string.got_it_res_0x7f12016c)
                    val infoDialog = InfoDialog
                        .newInstance(
                            R.drawable.ic_error,
                            title,
                            description,
                            positiveButtonText,
                            null,
                            -1,
                            false, true
                        )
                    // The ad_not_loaded_notes string is used as the info dialog's fragment tag.
                    dialogController.dialogFragmentHelper().showDialog(
                        infoDialog,
                        this.resources.getString(R.string.ad_not_loaded_notes)
                    )
                }
            }

            PurchaseDialogDismissedEvent.ClickedButton.NEUTRAL -> {
                // Closes the dialog flow with no other action, resuming purchaseItem with false.
                this.pendingContinuation?.resumeWith(Result.success(false))
                this.pendingContinuation = null
                return
            }
        }
    }

    companion object {
        const val DEFAULT_VALUE: Int = 0
    }

}
