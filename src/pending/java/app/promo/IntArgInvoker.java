/*
 * Calls screen.renderSubtitle with the composer given to invoke and O0_2.a of the stored changed
 * with bit 1 set, returning z_2.a.
 */
package app.promo;

import Fc.z_2;

import Tc.p_2;

import f0.O0_2;
import f0.k;

public final class IntArgInvoker implements p_2 {
    public final PromoScreen screen;
    public final int changed;

    public IntArgInvoker(PromoScreen screen, int changed) {
        this.screen = screen;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        k composer = (k) composerArg;
        ((Integer) changedArg).intValue();
        int flags = O0_2.a(changed | 1);
        screen.renderSubtitle(composer, flags);
        return z_2.a;
    }
}
