/*
 * Calls screen.renderNote with the composer passed to invoke and O0_2.a applied to changed | 1,
 * then returns z_2.a.
 */
package app.promo;

import Fc.z_2;

import Tc.p_2;

import f0.O0_2;
import f0.k;

public final class FlagInvokerG implements p_2 {
    public final PromoScreen screen;
    public final int changed;

    public FlagInvokerG(PromoScreen screen, int changed) {
        this.screen = screen;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        k composer = (k) composerArg;
        ((Integer) changedArg).intValue();
        int flags = O0_2.a(changed | 1);
        screen.renderNote(composer, flags);
        return z_2.a;
    }
}
