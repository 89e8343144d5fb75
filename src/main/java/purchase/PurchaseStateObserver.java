/*
 * Passes each product list the observed LiveData emits, unchanged, to the purchase controller's
 * onProductsChanged.
 */
package purchase;

import androidx.lifecycle.Observer;

import java.util.List;

import billing.ProductItem;

public final class PurchaseStateObserver implements Observer<List<ProductItem>> {
    public final PurchaseScreenController controller;

    public PurchaseStateObserver(PurchaseScreenController controller) {
        this.controller = controller;
    }

    @Override
    public void onChanged(List<ProductItem> products) {
        controller.onProductsChanged(products);
    }
}
