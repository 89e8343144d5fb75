/*
 * Gathers billing results in pairs. Each call appends a ProductDetails to the BillingManager's
 * subscription product details list and the matching ProductItem to the list passed in, so both
 * lists stay aligned if they started aligned.
 */
package app.billing;

import kotlin.Unit;

import com.android.billingclient.api.ProductDetails;

import kotlin.jvm.functions.Function2;

import app.billing2.entity.ProductItem;

import java.util.ArrayList;

public final class PurchaseCollector implements Function2 {
    public final BillingManager manager;
    /**
     * Nothing here clears this list, so calling the collector again for the same product adds a
     * duplicate entry.
     */
    public final ArrayList productItems;

    public PurchaseCollector(BillingManager manager, ArrayList list) {
        this.manager = manager;
        this.productItems = list;
    }

    @Override
    public final Object invoke(Object productDetails, Object productItem) {
        ProductDetails productDetails2 = (ProductDetails) productDetails;
        ProductItem productProfile = (ProductItem) productItem;
        this.manager.getSubscriptionProductDetails().add(productDetails2);
        this.productItems.add(productProfile);
        return Unit.INSTANCE;
    }
}
