/*
 * Forwards a click on the purchase button to each listener registered on the PurchaseView by
 * calling purchase on it, so the presenter starts the purchase flow.
 */
package purchase.ui;

import android.view.View;

import java.util.Collections;

public final class PurchaseClickListener implements View.OnClickListener {
    public final PurchaseView view;

    public PurchaseClickListener(PurchaseView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        for (PurchaseCallbacks callbacks : Collections.unmodifiableSet(view.listeners)) {
            callbacks.purchase();
        }
    }
}
