/*
 * Forwards a click on the cancellation guide button to each listener registered on the
 * PurchaseView by calling showCancelGuide on it, so the presenter shows the guide dialog.
 */
package purchase.ui;

import android.view.View;

import java.util.Collections;

public final class CancelGuideClickListener implements View.OnClickListener {
    public final PurchaseView view;

    public CancelGuideClickListener(PurchaseView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        for (PurchaseCallbacks callbacks : Collections.unmodifiableSet(view.listeners)) {
            callbacks.showCancelGuide();
        }
    }
}
