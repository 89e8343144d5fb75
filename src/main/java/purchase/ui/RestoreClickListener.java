/*
 * Forwards a click on the restore control to each listener registered on the PurchaseView by
 * calling restorePurchases on it, so the presenter starts a restore.
 */
package purchase.ui;

import android.view.View;

import java.util.Collections;

public final class RestoreClickListener implements View.OnClickListener {
    public final PurchaseView view;

    public RestoreClickListener(PurchaseView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        for (PurchaseCallbacks callbacks : Collections.unmodifiableSet(view.listeners)) {
            callbacks.restorePurchases();
        }
    }
}
