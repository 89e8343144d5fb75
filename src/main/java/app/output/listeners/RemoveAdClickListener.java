/*
 * Click handler for the remove-ads button. Unless ads are disabled, it starts an AdManager
 * cooldown of 500, logs an analytics event when an ad is ready, and asks AdManager to show an ad.
 */
package app.output.listeners;

import ads.AdManager;
import bundles.BundleUtils;

import android.os.Bundle;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.selvivan.video_merger.screens.outputScreen.OutputsActivity;

public final class RemoveAdClickListener implements View.OnClickListener {
    public final OutputsActivity activity;

    public RemoveAdClickListener(OutputsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (AdManager.isAdsDisabled()) {
            return;
        }
        AdManager.startCooldown(500L);
        OutputsActivity activity = this.activity;
        // The Firebase event is logged only when an ad is ready, but showAd is called in both
        // cases.
        if (AdManager.isAdReady(activity)) {
            Bundle eventBundle = BundleUtils.of("impression", "OutputScreen");
            FirebaseAnalytics.getInstance(activity).logEvent("remove_add_button_click_count", eventBundle);
        }
        AdManager.showAd(activity);
    }
}
