package org.draranor.cross_promo.activity

import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import org.draranor.cross_promo.R
import org.draranor.cross_promo.helpers.CrossPromoAd
import org.draranor.cross_promo.helpers.CrossPromoManager
import org.draranor.cross_promo.helpers.CrossPromoType

/**
 * Full-screen rewarded cross-promotion ad: one app picked at random from CrossPromoManager's
 * list. Back does nothing (RewardedAdInvoker); the close button ends it with the reward
 * (KEY_IS_REWARDED) in the result.
 */
class RewardedAdActivity : AppCompatActivity() {
    private val crossPromoAd = CrossPromoAd(CrossPromoType.CROSS_REWARDED_AD)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("UNCHECKED_CAST")
        onBackPressedDispatcher.addCallback(this, onBackPressed = RewardedAdInvoker() as OnBackPressedCallback.() -> Unit)
        val products = CrossPromoManager.getCrossPromoFromAsset(this)
        if (products.isEmpty()) {
            finish()
            return
        }
        val adView = crossPromoAd.inflateAd(this, R.layout.layout_rewarded_ad_activity)
        setContentView(adView)
        crossPromoAd.initViewAndPopulateAd(adView, products.random())
        crossPromoAd.registerOnCloseListener(object : CrossPromoAd.CloseAdListener {
            override fun onCloseAd() {
                setResult(RESULT_OK, Intent().putExtra(CrossPromoAd.KEY_IS_REWARDED, true))
                finish()
            }
        })
    }

    override fun onDestroy() {
        crossPromoAd.unregisterOnCloseListener()
        crossPromoAd.onDestroy()
        super.onDestroy()
    }

    companion object {
        /** Back press while the rewarded ad shows: kept on screen. */
        @JvmStatic
        fun handleCallback(callback: OnBackPressedCallback): Unit? = Unit
    }
}
