/*
 * Relays the full-screen lifecycle of a loaded app-open ad to the owning manager's listener,
 * tagging each event as an app-open ad. The context comes from the load callback's weak reference,
 * so listener events are skipped once that context has been collected.
 */
package app.ads.appopen

import android.content.Context
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.draranor.adhelper.util.AdType

class AppOpenCallback(
    val owner: AppOpenManager,
    val loadCallbackRef: AppOpenManager.LoadCallback,
) : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent()
        val context = loadCallbackRef.contextRef.get()
        if (context != null) {
            owner.loadListener?.onAdClosed(context, AdType.APP_OPEN_AD)
        }
    }

    override fun onAdFailedToShowFullScreenContent(error: AdError) {
        super.onAdFailedToShowFullScreenContent(error)
        val context = loadCallbackRef.contextRef.get()
        if (context != null) {
            owner.loadListener?.onAdFailed(context, AdType.APP_OPEN_AD)
        }
    }

    override fun onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent()
        // Clears the cached ad as soon as it is shown, so the showOrLoad call below finds no ad
        // and takes its load or deferral path for the next one.
        owner.appOpenAd = null
        val context = loadCallbackRef.contextRef.get()
        if (context != null) {
            owner.loadListener?.onAdShown(context, AdType.APP_OPEN_AD)
            owner.showOrLoad(context)
        }
    }
}
