/*
 * Starts the Mobile Ads SDK when invoked through its function-type signature, and separately
 * creates the two app open ad manager singletons if absent and initializes each with the
 * application context.
 */
package ads

import com.google.android.gms.ads.MobileAds
import com.selvivan.video_merger.common.CustomApplication
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class AdMobInitializer(private val application: CustomApplication) : (CoroutineScope, Continuation<Unit>) -> Any? {
    /**
     * Accepts and ignores the continuation, so it can also be built with a completion argument.
     */
    constructor(application: CustomApplication, completion: Continuation<Unit>?) : this(application)

    /**
     * Returns initialize's Unit result at once and never suspends.
     */
    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? = initialize()

    fun initialize() {
        MobileAds.initialize(application.applicationContext, StateHolder(application))
    }

    // Prepares the ad manager singletons with the application context.
    class AdMobInitTask(private val application: CustomApplication) {
        fun run() {
            if (AppOpenAdManager2.instance == null) {
                AppOpenAdManager2.instance = AppOpenAdManager2()
            }
            AppOpenAdManager2.instance!!.initialize(application.applicationContext)

            if (AppOpenAdManager3.instance == null) {
                AppOpenAdManager3.instance = AppOpenAdManager3()
            }
            AppOpenAdManager3.instance!!.initialize(application.applicationContext)
        }
    }
}
