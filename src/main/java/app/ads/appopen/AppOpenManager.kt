/*
 * Loads and caches a single app-open ad, with retries and expiry timed on a main-looper handler.
 * showOrLoad either reports a cached ad to the listener or starts a load. LoadCallback stores the
 * result, arms an expiry task and attaches AppOpenCallback. When the ad is shown, AppOpenCallback
 * clears the cache and calls showOrLoad again. The manager, its inner callback and AppOpenCallback
 * all read and write these fields, and isLoading stops a second load while one is in flight.
 */
package app.ads.appopen

import adcore.AdEventListener
import android.content.Context
import kotlinx.coroutines.CoroutineScope
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.draranor.adhelper.util.AdType
import java.lang.ref.WeakReference

class AppOpenManager(
    ioScope: CoroutineScope,
    mainScope: CoroutineScope,
    val adUnitId: String,
) {
    val handler: Handler = Handler(Looper.getMainLooper())
    var appOpenAd: AppOpenAd? = null
    var isLoading: Boolean = false
    var retryCount: Int = 0
    var loadListener: AdEventListener? = null
    var loadRequested: Boolean = false

    /**
     * A cached ad with a listener is only reported as loaded, and a cached ad with no listener
     * does nothing. With no ad and no load running, a load starts only when loadRequested is set.
     * Otherwise the same call is posted again after 1,800,000 ms, which is 30 minutes.
     */
    fun showOrLoad(context: Context) {
        val cachedAd = appOpenAd
        if (cachedAd != null) {
            val listenerCached = loadListener
            if (listenerCached != null) {
                listenerCached.onAdLoaded(context, AdType.APP_OPEN_AD)
                return
            }
        } else if (!isLoading) {
            if (!loadRequested) {
                val task = Runnable {
                    showOrLoad(context)
                }
                handler.postDelayed(task, 1800_000L)
                return
            }
            isLoading = true
            val request = AdRequest.Builder().build()
            val callback = LoadCallback(context)
            AppOpenAd.load(context, adUnitId, request, callback)
        }
    }

    inner class LoadCallback(context: Context) : AppOpenAd.AppOpenAdLoadCallback() {
        val contextRef: WeakReference<Context>

        init {
            contextRef = WeakReference(context)
        }

        override fun onAdFailedToLoad(error: LoadAdError) {
            super.onAdFailedToLoad(error)
            isLoading = false
            val context = contextRef.get() ?: return
            // Gives up once retryCount exceeds 10. retryCount is reset to 0 on a successful load.
            if (retryCount > 10) {
                return
            }
            // Schedules AppOpenRetryTask on the main handler 10,000 ms after the failure.
            handler.postDelayed(AppOpenRetryTask(this@AppOpenManager, context), 10_000L)
        }

        override fun onAdLoaded(loadedAd: AppOpenAd) {
            super.onAdLoaded(loadedAd)
            isLoading = false
            retryCount = 0
            appOpenAd = loadedAd
            appOpenAd?.setImmersiveMode(true)
            // Drops every pending runnable on this handler, including deferred showOrLoad calls
            // and retries, before the new expiry is armed.
            handler.removeCallbacksAndMessages(null)
            val context = contextRef.get()
            if (context != null) {
                // Expiry fires 1,800,000 ms (30 minutes) after the load. It is skipped only if the
                // context is already gone.
                handler.postDelayed(AppOpenExpiryTask(this@AppOpenManager, context), 1_800_000L)
            }
            val fullScreenAd = appOpenAd
            if (fullScreenAd != null) {
                fullScreenAd.setFullScreenContentCallback(AppOpenCallback(this@AppOpenManager, this))
            }
            val listenerContext = contextRef.get()
            if (listenerContext != null) {
                loadListener?.onAdLoaded(listenerContext, AdType.APP_OPEN_AD)
            }
        }
    }
}
