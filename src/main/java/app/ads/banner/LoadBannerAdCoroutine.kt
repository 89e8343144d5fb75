/*
 * Loads an AdMob banner on the state's coroutine scope. It sets the ad size, assigns the ad unit
 * id, installs a listener, logs a Firebase event, and then requests an ad. On success the
 * container is emptied and the banner added, and the state's listener gets loaded and shown
 * callbacks. On failure it reports the error and posts a DelayedShowRunnable on the handler.
 */
package app.ads.banner

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.ViewGroup
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.firebase.analytics.FirebaseAnalytics
import com.draranor.adhelper.util.AdType
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch

suspend fun BannerAdState.loadAd(
    context: Context,
    adId : String,
    container: ViewGroup
) {

    adView.setAdSize(adSize(context))
    scope.launch {

        // The id is set only when absent, so reusing the same adView keeps its first id and
        // ignores a different adId.
        if (adView.adUnitId == null) {
            adView.adUnitId = adId
        }
        // Weak references keep the long-lived listener from holding the context and container, so
        // callbacks skip their work once these are gone.
        val weakContext = WeakReference(context)
        val weakContainerView = WeakReference(container)
        adView.adListener = object : AdListener() {

            override fun onAdClosed() {
                super.onAdClosed()
                weakContext.get()?.let {
                    Log.d("AdmobBannerAd", "onAdClosed: ")
                }
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                super.onAdFailedToLoad(adError)

                weakContext.get()?.let {

                    Log.d("AdmobBannerAd", "onAdFailedToLoad: ${adError.message}")

                    listener?.onAdFailed(
                        it,
                        AdType.BANNER_AD
                    )

                    // The delay is 10000 ms, which is 10 seconds, and the runnable gets this
                    // state, the context and the same adId.
                    handler.postDelayed(
                        DelayedShowRunnable(
                            weakContainerView,
                            this@loadAd,
                            it,
                            adId,
                        ), 10000L
                    )
                }
            }

            override fun onAdLoaded() {
                super.onAdLoaded()

                // Clearing first also detaches adView if it already sits in this container, since
                // addView rejects a child that still has a parent.
                weakContainerView.get()?.let { view ->
                    view.removeAllViews()

                    view.addView(adView)
                }

                weakContext.get()?.let {
                    Log.d("AdmobBannerAd", "onAdLoaded: ")

                    listener?.onAdLoaded(it, AdType.BANNER_AD)
                    listener?.onAdShown(it, AdType.BANNER_AD)
                }
            }
        }

        // logging firebase sdk load banner event
        FirebaseAnalytics.getInstance(context).apply {
            logEvent("ADMOB_LOAD_BANNER", Bundle())
        }

        // The request goes out last, so the listener is already in place for its callbacks.
        adView.loadAd(AdRequest.Builder().build())
    }
}
