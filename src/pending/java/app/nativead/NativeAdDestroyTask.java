/*
 * Runnable that replaces a NativeAdManager's current native ad. It destroys the ad the manager
 * holds, if there is one, then asks the manager to load again with the context, container, layout
 * resource, ad unit id and reload flag captured at construction.
 */
package app.nativead;

import android.content.Context;
import android.view.ViewGroup;

import com.google.android.gms.ads.nativead.NativeAd;

public final class NativeAdDestroyTask implements Runnable {

    public final NativeAdManager loader;
    public final Context context;
    public final ViewGroup container;
    public final int layoutResId;
    public final String adUnitId;
    public final boolean forceReload;

    public NativeAdDestroyTask(NativeAdManager loader, Context context, ViewGroup container, int layoutResId, String adUnitId, boolean forceReload) {
        this.loader = loader;
        this.context = context;
        this.container = container;
        this.layoutResId = layoutResId;
        this.adUnitId = adUnitId;
        this.forceReload = forceReload;
    }

    @Override
    public final void run() {
        NativeAdManager loader = this.loader;
        NativeAd nativeAd = loader.nativeAd;
        // With no current ad, destroy is skipped and loading still runs.
        if (nativeAd != null) nativeAd.destroy();

        loader.loadAd(context, container, layoutResId, adUnitId, forceReload);
    }
}
