package offers;

import ads.AdManager;
import ads.AdState;
import app.home.HomePresenter;
import app.host.PromoHost;
import billing.ProductItem;
import db.DialogManager;

/** The yearly promo's host: taking the offer opens its purchase unless an ad is on screen. */
public final class YearlyArgs implements PromoHost {
    public final HomePresenter screen;
    public final ProductItem offer;

    public YearlyArgs(HomePresenter homePresenter, ProductItem productItem) {
        this.screen = homePresenter;
        this.offer = productItem;
    }

    @Override
    public void accept() {
        if (!AdState.isShowing) {
            AdManager.startCooldown(500L);
            DialogManager.getInstance().show(screen.activity, offer.productId);
        }
    }

    /** The dialog hides itself; nothing else follows. */
    @Override
    public void dismiss() {
    }
}
