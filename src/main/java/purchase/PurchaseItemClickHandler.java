/*
 * Stores the tapped position as the adapter's selected row and redraws every row so the old
 * highlight clears. It then gives the product at that position to each registered controller,
 * looping over a copy of the listener set.
 */
package purchase;

import java.util.ArrayList;

/** Selects the product row that was tapped and tells the controllers. */
public final class PurchaseItemClickHandler {
    public final PurchaseScreenViews views;

    public PurchaseItemClickHandler(PurchaseScreenViews views) {
        this.views = views;
    }

    public void onItemClicked(int position) {
        PremiumItemAdapter adapter = views.productsAdapter;
        adapter.selected = position;
        adapter.notifyDataSetChanged();
        for (PurchaseScreenController controller : new ArrayList<>(views.listeners)) {
            controller.onProductSelected(adapter.products.get(position));
        }
    }
}
