/*
 * When AdManager.isShowing is false, it calls AdManager.delay(500L) and asks the DialogManager
 * instance to show the item's purchaseItem over the HomePresenter's activity. In every case it
 * then sets promoLoading to false and returns z_2.a.
 */
package app.promo;

import Fc.z_2;

import Tc.a_2;

import E1.f_2;

import app.ads.AdManager;
import app.billing.ProductItem;
import app.home.HomePresenter;

import db.DialogManager;

import f0.o0_2;

public final class ResetLoadingAction implements a_2 {
    public final f_2 item;
    public final o0_2 promoLoading;

    public ResetLoadingAction(f_2 item, o0_2 promoLoading) {
        this.item = item;
        this.promoLoading = promoLoading;
    }

    @Override
    public final Object invoke() {
        if (!AdManager.isShowing) {
            AdManager.delay(500L);
            DialogManager dialogManager = DialogManager.getInstance();
            f_2 item = this.item;
            // item.b must be a HomePresenter and item.a an app.billing.ProductItem, or these casts
            // throw ClassCastException.
            dialogManager.show(((HomePresenter) item.b).activity, ((ProductItem) item.a).purchaseItem);
        }
        Boolean hidden = Boolean.FALSE;
        promoLoading.setValue(hidden);
        return z_2.a;
    }
}
