/*
 * Re-renders the conditional promo popup: each call passes the stored discount and OfferArgs to
 * SalePromoScreen.showConditionalPopup, using the Composer it receives as its first argument.
 */
package actions;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;

import app.home.OfferArgs;

public final class ParamRenderer implements Function2 {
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
        Composer composer2 = (Composer) composer;
        // Flags come from updateChangedFlags(1), so every call passes the same value and the
        // changed argument is never read.
        int flags = RecomposeScopeImplKt.updateChangedFlags(1);
        this.screen.showConditionalPopup(this.discount, this.modifier, composer2, flags);
        return Unit.INSTANCE;
    }
}
