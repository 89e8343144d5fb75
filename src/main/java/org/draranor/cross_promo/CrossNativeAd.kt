/*
 * Shows a native promotion: inflates the layout chosen by height type through a lazily built
 * CrossPromoAd, attaches it to the container in place of old views, then fills it with a random
 * product from assets. loadAd and onDestroy share the one CrossPromoAd.
 */
package org.draranor.cross_promo

import android.content.Context
import android.view.ViewGroup
import kotlin.random.Random
import org.draranor.cross_promo.helpers.CrossPromoAd
import org.draranor.cross_promo.helpers.CrossPromoManager
import org.draranor.cross_promo.helpers.CrossPromoType
import org.draranor.cross_promo.model.CrossPromoProduct

class CrossNativeAd {
    private val layouts = listOf(
        R.layout.layout_cross_native_ad_1,
        R.layout.layout_cross_native_ad_2
    )

    // nativeHeightType is used directly as the index into layouts
    private fun getLayout(nativeHeightType: Int): Int {
        // Only 0 and 1 are valid; any other value throws IndexOutOfBoundsException.
        return layouts[nativeHeightType]
    }
    private val crossPromoAd: CrossPromoAd by lazy { CrossPromoAd(CrossPromoType.CROSS_NATIVE_AD) }

    /**
     * An empty asset list throws IllegalStateException, and in loadAd this happens after the
     * unfilled view is already attached.
     */
    private fun getRandomCrossPromoProduct(context: Context): CrossPromoProduct {
        val products = CrossPromoManager.getCrossPromoFromAsset(context)
        if(products.isNotEmpty()) {
            val randomIndex = Random.nextInt(products.size)
            return products[randomIndex]
        } else {
            throw IllegalStateException("No products found in assets")
        }
    }

    fun loadAd(context: Context, container: ViewGroup,
        nativeHeightType: Int = DEFAULT_TEMPLATE_TYPE
    ) {
        // With no ad to show, the container is left as it was.
        if(!CrossPromoManager.hasAdToShow(context)) return
        val layoutResId = getLayout(nativeHeightType)
        val adView = crossPromoAd.inflateAd(context, layoutResId)
        container.removeAllViews()
        container.addView(adView)
        crossPromoAd.initViewAndPopulateAd(adView, getRandomCrossPromoProduct(context.applicationContext))
    }

    fun onDestroy() {
        crossPromoAd.onDestroy()
    }

    companion object {
        private const val DEFAULT_TEMPLATE_TYPE = 0
    }
}
