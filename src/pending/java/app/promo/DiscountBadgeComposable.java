/*
 * Builds a discount label and two cached actions for one item, then hands them to
 * PromoScreen.renderPromoSection. ResetLoadingAction is the primary action and LoadingStateAction
 * the secondary, and both share promoLoading. When composer.p returns false, composer.E() runs
 * instead and nothing is rendered.
 */
package app.promo;

import Fc.z_2;

import Tc.a_2;
import Tc.p_2;

import E1.f_2;

import f0.k;
import f0.o0_2;

public final class DiscountBadgeComposable implements p_2 {
    public final PromoScreen screen;
    public final int productDiscount;
    public final f_2 item;
    public final o0_2 promoLoading;

    public DiscountBadgeComposable(PromoScreen screen, int productDiscount, f_2 item, o0_2 promoLoading) {
        this.screen = screen;
        this.productDiscount = productDiscount;
        this.item = item;
        this.promoLoading = promoLoading;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        k composer = (k) composerArg;
        int flags = (Integer) changedArg;
        // Passes the low bit and whether the two low bits differ from 2; flags 2 gives (0, false)
        // and flags 3 gives (1, true).
        if (composer.p(flags & 1, (flags & 3) != 2)) {
            // A productDiscount of 25 yields "25% OFF".
            String label = productDiscount + "% OFF";
            f_2 item = this.item;
            // the remembered callbacks are recreated only when the item changes
            boolean itemChanged = composer.z(item);
            Object resetAction = composer.x();
            o0_2 promoLoading = this.promoLoading;
            Object empty = k.a_2.a;
            // A fresh ResetLoadingAction is built when composer.z reports the item changed or
            // composer.x returned k.a_2.a, and composer.q then stores it.
            if (itemChanged || resetAction == empty) {
                resetAction = new ResetLoadingAction(item, promoLoading);
                composer.q(resetAction);
            }
            a_2 primaryAction = (a_2) resetAction;
            boolean itemChangedAgain = composer.z(item);
            Object loadingAction = composer.x();
            // The loading action goes through its own z/x check, so the same rule decides
            // separately whether it is rebuilt.
            if (itemChangedAgain || loadingAction == empty) {
                loadingAction = new LoadingStateAction(item, promoLoading);
                composer.q(loadingAction);
            }
            a_2 secondaryAction = (a_2) loadingAction;
            screen.renderPromoSection(label, primaryAction, secondaryAction, composer, 0);
        } else {
            composer.E();
        }
        return z_2.a;
    }
}
