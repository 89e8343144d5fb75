/*
 * Content lambda for the promo card. When p allows it, it formats the discount as a percent label
 * and keeps one dismiss callback and one purchase callback per OfferArgs. It then passes all three
 * to SalePromoScreen.showPromoCard. Otherwise it calls E().
 */
package actions;

import Fc.z_2;

import Tc.a_2;
import Tc.p_2;

import f0.k;
import f0.k$a_2$a;
import f0.o0_2;

import app.home.OfferArgs;

public final class LabelRenderer implements p_2 {
    public final SalePromoScreen screen;
    public final int discount;
    public final OfferArgs modifier;
    public final o0_2 isEligible;

    public LabelRenderer(SalePromoScreen screen, int discount, OfferArgs modifier, o0_2 isEligible) {
        this.screen = screen;
        this.discount = discount;
        this.modifier = modifier;
        this.isEligible = isEligible;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        k composer2 = (k) composer;
        int changedFlags = (Integer) changed;
        // Bit 0 and (flags & 3) != 2 are the same tests TextRenderer uses, passed here in the
        // opposite order.
        if (composer2.p(changedFlags & 1, (changedFlags & 3) != 2)) {
            // A discount of 30 gives the label "30%".
            String text = this.discount + "%";
            OfferArgs offerArgs = this.modifier;
            // Remembered callbacks are recreated when the offer changes.
            boolean invalid = composer2.z(offerArgs);
            Object remembered = composer2.x();
            o0_2 isEligible = this.isEligible;
            k$a_2$a empty = k.a_2.a;
            // A new ResetAction is built only when z(offerArgs) returns true or x() returns
            // k.a_2.a. Otherwise the object already returned by x() is reused.
            if (invalid || remembered == empty) {
                // On invoke, ResetAction may open a dialog before it sets isEligible to false.
                remembered = new ResetAction(offerArgs, isEligible);
                composer2.q(remembered);
            }
            a_2 onDismiss = (a_2) remembered;
            // This slot runs its own z/x/q sequence, so the purchase callback is tested against
            // the offer separately from the dismiss callback.
            boolean invalid2 = composer2.z(offerArgs);
            Object remembered2 = composer2.x();
            if (invalid2 || remembered2 == empty) {
                // ToggleAction's two-argument constructor gives variant 0, which only sets
                // isEligible to false.
                remembered2 = new ToggleAction(offerArgs, isEligible);
                composer2.q(remembered2);
            }
            a_2 onPurchase = (a_2) remembered2;
            this.screen.showPromoCard(text, onDismiss, onPurchase, composer2, 0);
        } else {
            // When p returns false, showPromoCard is not called at all.
            composer2.E();
        }
        return z_2.a;
    }
}
