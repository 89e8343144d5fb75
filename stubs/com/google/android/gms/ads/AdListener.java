// Stand-in for Google Mobile Ads (not served by Maven Central): called members only; what a
// banner load reports.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdLoaded() {
    }
}
