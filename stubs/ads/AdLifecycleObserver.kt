// Stand-in for the app's rewarded-ad observer (AdMob rewarded ads can't be had here): it follows
// the screen's lifecycle, but no rewarded ad ever loads, so showing one shows nothing and the
// pending action that a reward would run never runs; a listener asking to show one hears that it
// failed.
package ads

import adcore.AdEventListener
import android.app.Activity
import com.draranor.adhelper.util.AdType
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import listener.HomeListener

class AdLifecycleObserver : DefaultLifecycleObserver {
    @JvmField var pendingAction: Runnable? = null
    @JvmField var listener: HomeListener? = null
    var adListener: AdEventListener? = null

    fun register(owner: LifecycleOwner, listener: HomeListener) {
        this.listener = listener
        owner.lifecycle.addObserver(this)
    }

    fun attach(activity: Activity, owner: LifecycleOwner) {
        owner.lifecycle.addObserver(this)
    }

    fun showPendingAd(activity: Activity) {
    }

    fun loadAd(activity: Activity, owner: LifecycleOwner) = attach(activity, owner)

    fun showAd(activity: Activity) {
        adListener?.onAdFailed(activity, AdType.REWARDED_AD)
    }
}
