/*
 * Forwards a click on the back control to each PurchaseCallbacks listener registered on the given
 * PurchaseView by calling goBack on it, so the screen's presenter decides what going back does.
 */
package purchase.ui;

import android.view.View;

import java.util.Collections;

public final class BackClickListener implements View.OnClickListener {
    public final PurchaseView view;

    public BackClickListener(PurchaseView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        for (PurchaseCallbacks callbacks : Collections.unmodifiableSet(view.listeners)) {
            callbacks.goBack();
        }
    }
}
