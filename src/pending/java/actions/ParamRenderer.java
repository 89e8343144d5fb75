package actions;

import Fc.z_2;

import Tc.p_2;

import f0.O0_2;
import f0.k;

import app.home.OfferArgs;

/**
 * Redraw callback for the conditional popup with the captured discount and offer. The
 * constructor's changed value is dropped, so flags start from 1.
 */
public final class ParamRenderer implements p_2 {
    public final SalePromoScreen screen;
    public final int discount;
    public final OfferArgs modifier;

    public ParamRenderer(SalePromoScreen screen, int discount, OfferArgs modifier, int changed) {
        this.screen = screen;
        this.discount = discount;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        k composer2 = (k) composer;
        int flags = O0_2.a(1);
        this.screen.showConditionalPopup(this.discount, this.modifier, composer2, flags);
        return z_2.a;
    }
}
