/*
 * Decides on each run whether to show an app-open ad or to route straight away, using a stored
 * launch counter and remote-config values. The counter is reduced modulo the frequency and then
 * incremented after the decision. When an ad is shown, the router is handed to the ad manager
 * instead of being called here.
 */
package app.appopen

import ads.AppOpenAdManager
import app.remoteconfig2.RemoteConfigManager
import com.selvivan.video_merger.constants.User
import preferences.PreferenceStore

class AppOpenAdTask(val router: AppLaunchRouter) : Runnable {

    override fun run() {
        val activity = router.activity
        val count = PreferenceStore.read(activity, Int::class.javaObjectType, "app_open_count", 0)
        // Defaults to 2 when remote config is unavailable.
        val freq = RemoteConfigManager.getInstance().remoteConfig?.getLong("app_open_ad_show_frequency")?.toInt() ?: 2
        val canShow = RemoteConfigManager.getInstance().remoteConfig?.getBoolean("can_show_app_open_ad") ?: true
        // With freq 2, stored counts run 0, 1, 2 across launches, giving indexes 0, 1, 0. Only the
        // third launch shows an ad, because a count of 0 is excluded. After that the counter
        // resets to 0 and then becomes 1.
        val displayIdx = count % freq
        PreferenceStore.write(activity, Int::class.javaObjectType, "app_open_count", displayIdx)
        // Premium users and launches that carry a deep link never get the ad.
        val shouldAd = displayIdx == 0 && count != 0 && canShow && !User.isPremium() && router.deepLinkUri == null

        if (shouldAd) {
            PreferenceStore.write(activity, Int::class.javaObjectType, "app_open_count_from_background", 0)
            if (AppOpenAdManager.instance == null) {
                AppOpenAdManager.instance = AppOpenAdManager()
            }
            AppOpenAdManager.instance!!.showAd(activity, router)
        } else {
            router.route(showPurchase = true)
        }

        // Increment
        PreferenceStore.write(activity, Int::class.javaObjectType, "app_open_count",
            PreferenceStore.read(activity, Int::class.javaObjectType, "app_open_count", 0) + 1)
    }
}
