package ads

import android.app.Activity
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.ads.banner.BannerAdState
import app.ads.banner.loadAd
import com.selvivan.video_merger.R
import kotlinx.coroutines.launch

/**
 * The banner ad slot of a screen: start() loads the banner into [container] in the owner's
 * lifecycle scope; a failed load is retried by the banner loader.
 */
class ContextHolder(val activity: Activity, val container: ViewGroup, val owner: LifecycleOwner) {
    val bannerAdState = BannerAdState(activity, owner.lifecycleScope)

    fun start() {
        owner.lifecycleScope.launch {
            bannerAdState.loadAd(activity, activity.getString(R.string.admob_banner_id), container)
        }
    }
}
