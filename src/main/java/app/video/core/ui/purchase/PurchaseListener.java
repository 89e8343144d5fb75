/*
 * Connects the purchase views to billing. initialize observes the billing manager's in-app
 * products for the activity's lifecycle and passes each list to the view controller. A tapped row
 * is stored as the selection, buy hands that product's SKU to the dialog manager, and close
 * finishes the activity.
 */
package app.video.core.ui.purchase;

import androidx.fragment.app.FragmentActivity;

import java.util.List;

import app.billing.BillingManager;
import app.billing2.entity.ProductItem;
import db.DialogManager;

/** The purchase screen's logic: lists the products billing stored, buys the selected one, closes. */
public final class PurchaseListener implements PurchaseViewController.Listener {
    public final FragmentActivity activity;
    public final BillingManager billingManager;
    public PurchaseViewController viewController;
    public ProductItem selectedProduct;

    /**
     * viewController is not set here; it must be assigned before the first product list arrives,
     * because the observer dereferences it.
     */
    public PurchaseListener(FragmentActivity activity, BillingManager billingManager) {
        this.activity = activity;
        this.billingManager = billingManager;
    }

    public void initialize() {
        billingManager.getInAppPurchases().observe(activity, (List<ProductItem> products) -> viewController.showProducts(products));
    }

    @Override
    public void onProductSelected(ProductItem product) {
        selectedProduct = product;
    }

    @Override
    public void onBuyClicked() {
        // Until a row is tapped, buy does nothing.
        if (selectedProduct != null) {
            DialogManager.getInstance().showDialog(activity, selectedProduct.getSku());
        }
    }

    @Override
    public void onCloseClicked() {
        activity.finish();
    }
}
