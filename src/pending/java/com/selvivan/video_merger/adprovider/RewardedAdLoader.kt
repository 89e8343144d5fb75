/*
 * Loads and shows a rewarded ad, then runs a caller-supplied action only if the reward was earned.
 * loadAd registers this object as lifecycle observer and ad listener, then either shows an already
 * loaded ad or shows a loading dialog, schedules a timeout task and requests a load. The ad
 * callbacks continue that flow: onAdLoaded shows the ad only while the owner is resumed,
 * onRewardEarned sets isReadyToShow, and onAdClosed hands off to runPendingAction. The lifecycle
 * callbacks and the ad callbacks share the isResumed, isReadyToShow and isAdFinished flags, and
 * pendingRunnable must be set before the ad closes for anything to run.
 */
package com.selvivan.video_merger.adprovider

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.draranor.adhelper.util.AdType
import com.selvivan.video_merger.R
import com.selvivan.video_merger.constants.User
import lib.ads.helper.AdHelper
import lib.ads.helper.RewardedAd
import lib.ads.helper.core.AdListener
import lib.ads.helper.core.AdManager
import lib.ads.helper.impl.RewardedAdImpl
import lib.app.base.ads.AdState
import com.selvivan.video_merger.adprovider.TimeoutRunnable
import lib.app.base.dialog.LoadingDialog
import lib.app.base.dialog.LoadingTimer
import lib.app.base.settings.SettingsManager
import lib.app.base.utils.media.MediaUtils
import lib.common.util.NetworkUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class RewardedAdLoader(private var appContext: Context?, private var lifecycleOwner: LifecycleOwner?) :
    AdListener,
    LifecycleObserver {

    private val ioScope = CoroutineScope(AdManager.coroutineContext + Dispatchers.IO)
    private val mainScope = CoroutineScope(AdManager.coroutineContext + Dispatchers.Main)
    private val adHelper: AdHelper =
        AdHelper(appContext!!, SettingsManager.getInstance().isTestMode())
    /**
     * Null for premium users, so every rewardedAd?. call does nothing for them. Otherwise the
     * RewardedAdImpl stored on adHelper is created once and reused.
     */
    private val rewardedAd: RewardedAd? =
        if (!User.isPremium()) {
            if (adHelper.rewardedAdImpl == null) {
                adHelper.rewardedAdImpl = RewardedAdImpl(
                    ioScope,
                    mainScope,
                    appContext!!
                )
            }
            adHelper.rewardedAdImpl!!
        } else null
    private var isReadyToShow = false
    private var isResumed = false
    var pendingRunnable: Runnable? = null
    private var loadingDialog: LoadingDialog? = null
    private var isAdFinished = false
    /**
     * Created lazily with this loader. scheduleTimeout posts it with a delay, and cancelTimeout
     * removes it again.
     */
    private val timeoutTask by lazy { TimeoutRunnable(this) }
    private val mainHandler = Handler(Looper.getMainLooper())
    private var timeoutHandler = Handler(Looper.getMainLooper())

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private fun onStartEvent() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun onResumeEvent() {
        isResumed = true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private fun onPauseEvent() {
        isResumed = false
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private fun onStopEvent() {
        // isAdFinished becomes true once the ad is shown, so a stop caused by the ad screen
        // covering the app leaves the dialog alone. A stop before that point dismisses it.
        if (!isAdFinished) {
            dismissDialog()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestroyEvent() {
        cancelTimeout()
        // Detaches the listener and drops both references so later ad callbacks cannot reach a
        // destroyed owner's context.
        rewardedAd?.setListener(null)
        appContext = null
        lifecycleOwner = null
    }

    override fun onAdImpression(context: Context, message: AdType) {
    }

    override fun onRewardEarned() {
        isReadyToShow = true
    }

    override fun onAdShown(context: Context, type: AdType) {
        isAdFinished = true
        cancelTimeout()
    }

    override fun onAdClosed(type: AdType) {
        runPendingAction()
    }

    override fun onAdLoaded(type: AdType) {
        // The ad is shown only in the foreground. If the owner is paused, the timeout is cancelled
        // and the loaded ad is kept. If it is resumed but the remote flag is false, nothing
        // happens and the timeout stays scheduled.
        if (isResumed) {
            var canShowRewardedAd = true
            // Defaults to true when reading the remote config throws.
            try {
                canShowRewardedAd = SettingsManager.getInstance().remoteConfig.getBoolean("can_show_rewarded_ad")
            } catch (e: Exception) {
            }
            if (canShowRewardedAd) {
                rewardedAd?.show(AdManager.getActivity(appContext!!))
                return
            }
        }
        if (!isResumed) cancelTimeout()
    }

    override fun onAdLoadFailed(context: Context, message: AdType) {
    }

    fun cancelTimeout() {
        // A null token removes every pending callback and message on timeoutHandler, including
        // timeoutTask.
        timeoutHandler.removeCallbacksAndMessages(null)
    }

    fun loadAd() {
        isAdFinished = false
        lifecycleOwner!!.lifecycle.addObserver(this)
        cancelTimeout()
        // With no connection, only an alert is shown. No listener is set and no dialog or timeout
        // is started.
        val isInternetConnected: Boolean = NetworkUtils.isConnected(appContext)
        if (isInternetConnected) {
            if (AdState.isInitialized) {
                rewardedAd!!.setListener(this)
                // If nothing is cached, a load is requested behind the loading dialog. A cached ad
                // is shown at once unless the remote flag forbids it, in which case only the
                // dialog and timeout run.
                if (!rewardedAd.isLoaded()) {
                    showLoadingDialog()
                    scheduleTimeout()
                    rewardedAd.load(appContext!!, appContext!!.resources.getString(R.string.admob_rewarded)
                    )
                } else if (rewardedAd.isLoaded()) {
                    var canShowRewardedAd = true
                    try {
                        canShowRewardedAd = SettingsManager.getInstance().remoteConfig.getBoolean("can_show_rewarded_ad")
                    } catch (e: Exception) {
                    }
                    if (canShowRewardedAd) {
                        rewardedAd.show(AdManager.getActivity(appContext!!))
                    } else {
                        showLoadingDialog()
                        scheduleTimeout()
                    }
                } else {
                    showLoadingDialog()
                    scheduleTimeout()
                }
            } else {
                showLoadingDialog()
                scheduleTimeout()
            }
            // Cleared on every connected call so that a reward from an earlier cycle does not let
            // the pending action run.
            isReadyToShow = false
        } else {
            MediaUtils.showAlertDialog(appContext!!,
                appContext!!.resources.getString(R.string.attention),
                appContext!!.resources.getString(R.string.no_internet_connection_error),
                "OK",
                null,
                false,
                null
            )
        }
    }

    fun dismissDialog() {
        try {
            if (loadingDialog != null && loadingDialog!!.isShowing) {
                loadingDialog!!.dismiss()
            }
        } catch (e: Exception) {
        }
    }

    fun runPendingAction() {
        if (null != pendingRunnable && isReadyToShow) {
            // Posted to the main looper rather than run inline. pendingRunnable stays set
            // afterwards.
            mainHandler.post(pendingRunnable!!)

        } else {
            // Without an earned reward the action is dropped, so a closed ad with no reward never
            // runs it.
            dismissDialog()
            pendingRunnable = null
        }
    }

    fun getOrCreateDialog(): LoadingDialog {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(appContext, null, null)
        }
        return loadingDialog!!
    }

    fun showLoadingDialog() {
        getOrCreateDialog().show()
        getOrCreateDialog()
        // progressView and messageView are accessed on LoadingDialog itself rather than on the
        // instance, so they affect whatever views that class holds.
        LoadingDialog.progressView.visibility = View.VISIBLE
        LoadingDialog.messageView.visibility = View.GONE
        getOrCreateDialog().cancelListener = object : LoadingDialog.OnCancelListener {
            // Cancelling stops the timeout and detaches the listener, so a later load or close
            // callback neither shows the ad nor runs the cleared action.
            override fun onCancel() {
                try {
                    cancelTimeout()
                    rewardedAd?.setListener(null)
                    isReadyToShow = false
                    pendingRunnable = null
                } catch (exception: Exception) {
                }
            }
        }

        // Uses the same 20000 ms as scheduleTimeout, with 1000 passed as the interval argument.
        getOrCreateDialog().countDownTimer = LoadingTimer(getOrCreateDialog(), DIALOG_TIMEOUT, 1000).apply { start() }
    }

    fun scheduleTimeout() {
        timeoutHandler.postDelayed(timeoutTask, DIALOG_TIMEOUT)
    }

    companion object {
        private const val DIALOG_TIMEOUT: Long = 20000
    }
}
