/*
 * The constructor gets a ContextConfigurator from ConfiguratorProvider and runs configure(context)
 * at once. The five lateinit fields are not assigned here. Reading one before something else sets
 * it throws UninitializedPropertyAccessException.
 */
package app.chip.factory

import android.content.Context
import app.ads.AdEncoder
import app.ads.appopen.AppOpenManager
import app.ads.banner.BannerAdState
import app.cache.task.CacheUploader
import app.nativead.NativeAdManager

class ConfigInitializer(context: Context, enabled: Boolean) {

    lateinit var exporter: AppOpenManager
    lateinit var uploader: CacheUploader
    lateinit var encoder: AdEncoder
    lateinit var processor: NativeAdManager
    lateinit var renderer: BannerAdState

    init {
        val configurator = lazy(ConfiguratorProvider())
        // Reading value forces the lazy initializer immediately, within init.
        configurator.value.configure(context)
    }

}
