/*
 * Shows a banner promotion: picks one of three layouts at random, inflates it through a lazily
 * built CrossPromoAd, fills it with a random product from assets and swaps it into the caller's
 * container. loadAd and onDestroy share that one CrossPromoAd instance.
 */
package org.draranor.cross_promo

import android.content.Context
import android.view.ViewGroup
import kotlin.random.Random
import org.draranor.cross_promo.helpers.CrossPromoAd
import org.draranor.cross_promo.helpers.CrossPromoManager
import org.draranor.cross_promo.helpers.CrossPromoType
import org.draranor.cross_promo.model.CrossPromoProduct

class CrossBannerAd {
    private val layouts = listOf(
        R.layout.layout_cross_banner_ad_1,
        R.layout.layout_cross_banner_ad_2,
        R.layout.layout_cross_banner_ad_3
    )
    /**
     * Built on first use, even when onDestroy is the first call.
     */
    private val crossPromoAd: CrossPromoAd by lazy { CrossPromoAd(CrossPromoType.CROSS_BANNER_AD) }

    /**
     * Picks a product uniformly; an empty list throws IllegalStateException, which loadAd does not
     * catch.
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

    private fun getRandomLayout(): Int {
        val randomIndex = Random.nextInt(layouts.size)
        return layouts[randomIndex]
    }

    fun loadAd(context: Context, container: ViewGroup) {
        // With no ad available the container keeps its old content.
        if(!CrossPromoManager.hasAdToShow(context)) return

        val layoutResId = getRandomLayout()
        val adView = crossPromoAd.inflateAd(context, layoutResId)
        crossPromoAd.initViewAndPopulateAd(adView, getRandomCrossPromoProduct(context.applicationContext))
        container.removeAllViews()
        container.addView(adView)
    }

    fun onDestroy() {
        crossPromoAd.onDestroy()
    }
}
