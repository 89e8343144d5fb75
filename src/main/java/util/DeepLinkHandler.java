package util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the deep link that the launcher passed on ("deep_link_uri") once per screen instance;
 * the handled flag is saved with the instance state so recreation does not open it again.
 */
public final class DeepLinkHandler {
    public final Activity activity;
    public boolean deepLinkHandled;
    private boolean launchConsumed;

    public DeepLinkHandler(Activity activity) {
        this.activity = activity;
    }

    private String pendingUri() {
        Intent intent = activity.getIntent();
        return intent == null ? null : intent.getStringExtra("deep_link_uri");
    }

    /** True once for a launch that came with a deep link, so the start ad can be left out. */
    public boolean consumeDeepLinkLaunch() {
        if (launchConsumed) return false;
        launchConsumed = true;
        return pendingUri() != null;
    }

    public void handlePendingDeepLink() {
        String uri = pendingUri();
        if (deepLinkHandled || uri == null || uri.isEmpty()) return;
        deepLinkHandled = true;
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        } catch (ActivityNotFoundException e) {
        }
    }
}
