/*
 * Reports a tap on a product card by calling selectProduct on every listener of the PurchaseView,
 * with the position and product list that onBindViewHolder last stored in the holder.
 */
package purchase.ui;

import android.view.View;

import com.selvivan.video_merger.model.SelectableProductInfo;

import java.util.ArrayList;
import java.util.Collections;

public final class ProductCardClickListener implements View.OnClickListener {
    public final ProductAdapter.ProductViewHolder holder;

    public ProductCardClickListener(ProductAdapter.ProductViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        PurchaseView purchaseView = holder.purchaseView;
        // The view is null until the adapter has bound this holder with a PurchaseView set, and a
        // tap before that is dropped.
        if (purchaseView != null) {
            ArrayList<SelectableProductInfo> products = holder.products;
            int position = holder.position;
            for (PurchaseCallbacks callbacks : Collections.unmodifiableSet(purchaseView.listeners)) {
                callbacks.selectProduct(position, products);
            }
        }
    }
}
