/*
 * Calls screen.renderPromoCard with the stored label, the primary and secondary actions and the
 * composer from invoke, then returns z_2.a.
 */
package app.promo;

import Fc.z_2;

import Tc.a_2;
import Tc.p_2;

import f0.O0_2;
import f0.k;

public final class TextInvokerM implements p_2 {
    public final PromoScreen screen;
    public final String label;
    public final a_2 primaryAction;
    public final a_2 secondaryAction;

    public TextInvokerM(PromoScreen screen, String label, a_2 primaryAction, a_2 secondaryAction, int changed) {
        this.screen = screen;
        this.label = label;
        this.primaryAction = primaryAction;
        this.secondaryAction = secondaryAction;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        k composer = (k) composerArg;
        ((Integer) changedArg).intValue();
        // The flag input is fixed at 1 for every call.
        int flags = O0_2.a(1);
        screen.renderPromoCard(label, primaryAction, secondaryAction, composer, flags);
        return z_2.a;
    }
}
