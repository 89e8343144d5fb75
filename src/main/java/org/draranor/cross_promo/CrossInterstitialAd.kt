/*
 * Opens InterstitialAdActivity for a result only when the caller is an AppCompatActivity and an ad
 * is available, and returns whether it was launched.
 */
package org.draranor.cross_promo

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import org.draranor.cross_promo.activity.InterstitialAdActivity
import org.draranor.cross_promo.helpers.CrossPromoManager

class CrossInterstitialAd {
    fun loadAd(activity: Activity): Boolean {
        if(activity !is AppCompatActivity)
            return false
        if(!CrossPromoManager.hasAdToShow(activity))
            return false

        val intent = Intent(activity, InterstitialAdActivity::class.java)
        (activity as AppCompatActivity).startActivityForResult(
            intent, REQUEST_CODE)
        return true
    }

    companion object {
        /**
         * The caller's onActivityResult receives the interstitial's result under this request
         * code.
         */
        const val REQUEST_CODE = 911
    }
}
