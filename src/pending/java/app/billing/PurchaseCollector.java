package app.billing;

import Fc.z_2;

import J3.m_2;

import Tc.p_2;

import products.ProductItem;

import java.util.ArrayList;

/**
 * Two-argument callback that adds the product details to the manager's list and the product item
 * to the shared list, so both lists grow together.
 */
public final class PurchaseCollector implements p_2 {
    public final BillingManager manager;
    public final ArrayList productItems;

    public PurchaseCollector(BillingManager manager, ArrayList list) {
        this.manager = manager;
        this.productItems = list;
    }

    @Override
    public final Object invoke(Object productDetails, Object productItem) {
        m_2 productDetails2 = (m_2) productDetails;
        ProductItem productProfile = (ProductItem) productItem;
        this.manager.subscriptionProductDetails.add(productDetails2);
        this.productItems.add(productProfile);
        return z_2.a;
    }
}
