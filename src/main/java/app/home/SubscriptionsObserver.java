/*
 * Saves each non-null product list through PreferenceStore, together with the presenter's remote
 * config helper. A null emission returns before anything is saved. It then collects the products
 * whose id starts with "offer_" and is not "lifetime_premium".
 */
package app.home;

import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.List;

import billing.ProductItem;
import preferences.PreferenceStore;

public final class SubscriptionsObserver implements Observer {
    public final HomePresenter host;

    public SubscriptionsObserver(HomePresenter homePresenter) {
        this.host = homePresenter;
    }

    @Override
    // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        List<ProductItem> list = (List) obj;
        HomePresenter homePresenter = this.host;
        if (list == null) {
            homePresenter.getClass();
            return;
        }
        PreferenceStore.saveOffers(list, homePresenter.getRemoteConfigHelper());
        ArrayList arrayList = new ArrayList();
        for (ProductItem productItem : list) {
            // The equals check runs first, and startsWith is then called on productId, so that id
            // must be non-null.
            if (!"lifetime_premium".equals(productItem.productId) && productItem.productId.startsWith("offer_")) {
                arrayList.add(productItem);
            }
        }
    }
}
