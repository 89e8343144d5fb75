/*
 * Wraps one AppOpenManager to load and show app open ads, turning its events into shared AdState
 * flags and AppLaunchRouter calls. loadAd creates the manager lazily through initLoader and
 * attaches listener before asking it to show or load. showAd stores the router, then shows a
 * cached ad or reports a dismissal. ioScope and mainScope are handed to the manager, and adLoaded
 * records whether a load finished since the last show or load request.
 */
package ads

import kotlinx.coroutines.SupervisorJob
import adcore.AdEventListener
import android.app.Activity
import android.content.Context
import app.ads.appopen.AppOpenManager
import com.draranor.adhelper.util.AdType
import com.selvivan.video_merger.R
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import app.appopen.AppLaunchRouter

class AppOpenAdManager {
    /**
     * Both scopes use SupervisorJob, so one failing child coroutine does not cancel its siblings
     * or the scope.
     */
    val ioScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    val mainScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    var callback: AppLaunchRouter? = null

    var appOpenManager: AppOpenManager? = null

    var adLoaded = false
    val listener: AdEventListener = object : AdEventListener {
        // Records the close time and routes only when an APP_OPEN_AD closes, then clears callback
        // so a later event cannot route again.
        override fun onAdClosed(context: Context?, type: AdType) {
            AdState.lastShownTime = System.currentTimeMillis()
            AdState.isShowing = false
            if (callback != null && type == AdType.APP_OPEN_AD) {
                callback!!.route(false)
            }
            callback = null
        }

        override fun onAdDismissed(context: Context?, type: AdType) {}
        // Unlike onAdClosed, this leaves callback set, so a later close can still route through
        // it.
        override fun onAdFailed(context: Context?, type: AdType) {
            AdState.isShowing = false
            if (callback != null) {
                callback!!.onAdDismissed(type)
            }
        }

        override fun onAdLoaded(context: Context, type: AdType) {
            adLoaded = true
        }

        override fun onAdShown(context: Context?, type: AdType) {
            AdState.isShowing = true
            adLoaded = false
            AdState.recordShown(context, type)
        }
    }

    fun initLoader(context: Context) {
        // When ads are disabled, only AdState.initialize runs and no manager is created.
        if (!AdState.isEnabled) {
            AdState.initialize()
            return
        }
        if (appOpenManager != null) return
        val adId = context.resources.getString(R.string.app_open_ad_unit_id)
        // The loader keeps a single app open manager per instance
        appOpenManager = AppOpenManager(ioScope, mainScope, adId)
    }

    fun loadAd(context: Context) {
        if (!AdState.isEnabled) {
            AdState.initialize()
            return
        }
        // Reset before loading, so showAd treats the ad as absent until onAdLoaded fires again.
        adLoaded = false
        initLoader(context)
        appOpenManager!!.loadListener = listener
        appOpenManager!!.showOrLoad(context)
    }

    fun pauseLoading() {
        if (appOpenManager != null) appOpenManager!!.loadRequested = false
    }

    fun resumeLoading(context: Context) {
        initLoader(context)
        if (appOpenManager != null) appOpenManager!!.loadRequested = true
        loadAd(context)
    }

    fun showAd(activity: Activity, callback: AppLaunchRouter?) {
        this.callback = callback
        // Without both a finished load and a manager, the else branch starts a load and at once
        // calls onAdDismissed on the passed router.
        if (adLoaded && appOpenManager != null) {
            val manager = appOpenManager!!
            val activityRef = WeakReference(activity)
            // Show the cached ad, otherwise request a new one and report the failure
            if (manager.appOpenAd != null) {
                manager.handler.removeCallbacksAndMessages(null)
                manager.appOpenAd?.show(activity)
            } else {
                manager.showOrLoad(activity)
                val activity2 = activityRef.get()
                if (activity2 != null && manager.loadListener != null) manager.loadListener!!
                    .onAdFailed(activity2, AdType.APP_OPEN_AD)
            }
        } else {
            loadAd(activity)
            if (callback != null) callback.onAdDismissed(AdType.APP_OPEN_AD)
        }
    }

    companion object {
        /**
         * Assigned by callers, since nothing in this class creates it.
         */
        var instance: AppOpenAdManager? = null
    }
}
