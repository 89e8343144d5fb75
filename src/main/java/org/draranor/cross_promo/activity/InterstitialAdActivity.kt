/*
 * Shows one randomly chosen cross-promotion product full screen and finishes when the ad's close
 * listener fires; onDestroy then releases the listener and the ad.
 */
package org.draranor.cross_promo.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import org.draranor.cross_promo.R
import org.draranor.cross_promo.helpers.CrossPromoAd
import org.draranor.cross_promo.helpers.CrossPromoManager
import org.draranor.cross_promo.helpers.CrossPromoType

/**
 * Full-screen cross-promotion ad: one app picked at random from CrossPromoManager's list; the
 * close button ends it. Started for result by CrossInterstitialAd.
 */
class InterstitialAdActivity : AppCompatActivity() {
    private val crossPromoAd = CrossPromoAd(CrossPromoType.CROSS_INTERSTITIAL_AD)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val products = CrossPromoManager.getCrossPromoFromAsset(this)
        // With no products there is nothing to show, so the activity finishes before any layout is
        // inflated.
        if (products.isEmpty()) {
            finish()
            return
        }
        val adView = crossPromoAd.inflateAd(this, R.layout.layout_interstitial_ad_activity)
        setContentView(adView)
        crossPromoAd.initViewAndPopulateAd(adView, products.random())
        crossPromoAd.registerOnCloseListener(object : CrossPromoAd.CloseAdListener {
            override fun onCloseAd() {
                finish()
            }
        })
    }

    override fun onDestroy() {
        // This also runs when onCreate returned early with no products, so both calls are made on
        // an ad that was never inflated or given a listener.
        crossPromoAd.unregisterOnCloseListener()
        crossPromoAd.onDestroy()
        super.onDestroy()
    }
}
