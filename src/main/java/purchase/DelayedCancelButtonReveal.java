/*
 * Makes the purchase screen's cancel button visible at whatever moment this runnable is run.
 */
package purchase;

import android.view.View;

public final class DelayedCancelButtonReveal implements Runnable {
    public final PurchaseScreenViews views;

    public DelayedCancelButtonReveal(PurchaseScreenViews views) {
        this.views = views;
    }

    @Override
    public void run() {
        views.cancelButton.setVisibility(View.VISIBLE);
    }
}
