/*
 * Sends a restore click to each controller registered on the screen views.
 */
package purchase;

import android.view.View;

import java.util.ArrayList;

public final class RestoreButtonListener implements View.OnClickListener {
    public final PurchaseScreenViews views;

    public RestoreButtonListener(PurchaseScreenViews views) {
        this.views = views;
    }

    @Override
    public void onClick(View v) {
        // A copy is iterated, so a controller that changes the registry during its callback does
        // not disturb this loop.
        for (PurchaseScreenController controller : new ArrayList<>(views.listeners)) {
            controller.onRestoreClicked();
        }
    }
}
