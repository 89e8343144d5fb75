/*
 * One object that serves two roles, depending on the type of its host. As a swipe-refresh
 * listener, it starts a forced refresh on the ContentController's view model and observes the
 * refresh result. As an analytics logger, it forwards each event name and bundle to the deferred
 * proxy.
 */
package app.ui.main;

import android.os.Bundle;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.crashlytics.AnalyticsDeferredProxy;
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger;

public final class RefreshAnalyticsListener implements SwipeRefreshLayout.OnRefreshListener, AnalyticsEventLogger {
    // A ContentController when used as refresh listener, an AnalyticsDeferredProxy when used as event logger.
    public final Object host;

    /**
     * host must match the role in use; calling the other interface's method fails with
     * ClassCastException.
     */
    public RefreshAnalyticsListener(Object obj) {
        this.host = obj;
    }

    @Override // androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
    public void onRefresh() {
        ContentController contentController = (ContentController) this.host;
        contentController.getViewModel().refresh(true);
        // The observer is bound to the fragment's view lifecycle owner, so it follows the view's
        // lifetime rather than the fragment's.
        contentController.getViewModel().refreshResult.observe(contentController.getViewLifecycleOwner(), new RefreshObserver(contentController));
    }

    @Override // com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger
    public void logEvent(String str, Bundle bundle) {
        AnalyticsDeferredProxy.b((AnalyticsDeferredProxy) this.host, str, bundle);
    }
}
