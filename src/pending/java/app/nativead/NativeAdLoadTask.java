/*
 * Runnable that loads a native ad into a container only when three checks pass: the container is
 * still reachable through its weak reference, the manager's AdLoader is absent or not loading, and
 * the device reports a connection. If any check fails, run simply returns.
 */
package app.nativead;

import android.content.Context;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdLoader;

import java.lang.ref.WeakReference;

import app.network.NetworkChecker;

public final class NativeAdLoadTask implements Runnable {

    /**
     * Held weakly so this pending task does not keep the container view alive; a cleared reference
     * ends run before any other check.
     */
    public final WeakReference containerRef;
    public final NativeAdManager loader;
    public final Context context;
    public final int layoutResId;
    public final String adUnitId;
    public final boolean forceReload;

    public NativeAdLoadTask(WeakReference containerRef, NativeAdManager loader, Context context, int layoutResId, String adUnitId, boolean forceReload) {
        this.containerRef = containerRef;
        this.loader = loader;
        this.context = context;
        this.layoutResId = layoutResId;
        this.adUnitId = adUnitId;
        this.forceReload = forceReload;
    }

    @Override
    public final void run() {
        ViewGroup container = (ViewGroup) this.containerRef.get();
        if (container != null) {
            AdLoader adLoader = this.loader.adLoader;
            // Skipping while isLoading is true keeps a second load from starting over one already
            // in progress.
            if (adLoader == null || !adLoader.isLoading()){
                Context context = this.context;
                if (NetworkChecker.isConnected(context)) {
                    this.loader.loadAd(context, container, this.layoutResId, this.adUnitId, this.forceReload);
                }
            }
        }
    }
}
