/*
 * Calls screen.renderContent with the composer from invoke and O0_2.a of the stored changed with
 * its lowest bit forced on, returning z_2.a.
 */
package app.promo;

import Fc.z_2;

import Tc.p_2;

import f0.O0_2;
import f0.k;

public final class FlagInvokerE implements p_2 {
    public final PromoScreen screen;
    public final int changed;

    public FlagInvokerE(PromoScreen screen, int changed) {
        this.screen = screen;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        k composer = (k) composerArg;
        ((Integer) changedArg).intValue();
        int flags = O0_2.a(changed | 1);
        screen.renderContent(composer, flags);
        return z_2.a;
    }
}
