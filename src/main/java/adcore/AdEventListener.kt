package adcore

import android.content.Context
import com.draranor.adhelper.util.AdType

/** What an ad loader reports to its owner. */
interface AdEventListener {
    fun onAdClosed(context: Context?, type: AdType)
    fun onAdDismissed(context: Context?, type: AdType)
    fun onAdFailed(context: Context?, type: AdType)
    fun onAdLoaded(context: Context, type: AdType)
    fun onAdShown(context: Context?, type: AdType)
}
