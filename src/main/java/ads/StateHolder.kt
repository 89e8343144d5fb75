package ads

import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import com.selvivan.video_merger.common.CustomApplication

/** Marks the ad SDK as set up once it reports back, then prepares the ad managers. */
class StateHolder(private val application: CustomApplication) : OnInitializationCompleteListener {
    override fun onInitializationComplete(status: InitializationStatus) {
        AdState.initialized = true
        AdMobInitializer.AdMobInitTask(application).run()
    }
}
