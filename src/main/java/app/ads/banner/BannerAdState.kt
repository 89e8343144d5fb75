package app.ads.banner

import adcore.AdEventListener
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** One banner slot: its ad view, the scope its loads run in and whom it reports to. */
class BannerAdState(context: Context, val scope: CoroutineScope) {
    val adView = AdView(context)
    val handler = Handler(Looper.getMainLooper())
    var listener: AdEventListener? = null

    fun adSize(context: Context): AdSize = AdSize.BANNER

    /** Loads the banner again into [container], as the retry after a failed load does. */
    fun show(context: Context, container: ViewGroup, adId: String) {
        scope.launch { loadAd(context, adId, container) }
    }
}
