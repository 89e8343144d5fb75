/*
 * Pairs the home presenter with the offer product that a promo screen acts on.
 */
package app.home;

import billing.ProductItem;

public final class OfferArgs {
    public final ProductItem offer;
    public final HomePresenter screen;

    public OfferArgs(HomePresenter homePresenter, ProductItem productItem) {
        this.screen = homePresenter;
        this.offer = productItem;
    }
}
