/*
 * Passes a close tap to every registered controller's onCloseClicked. It copies the listener set
 * first, so registering or unregistering during the loop is allowed.
 */
package purchase;

import android.view.View;

import java.util.ArrayList;

public final class CloseButtonListener implements View.OnClickListener {
    public final PurchaseScreenViews views;

    public CloseButtonListener(PurchaseScreenViews views) {
        this.views = views;
    }

    @Override
    public void onClick(View v) {
        for (PurchaseScreenController controller : new ArrayList<>(views.listeners)) {
            controller.onCloseClicked();
        }
    }
}
