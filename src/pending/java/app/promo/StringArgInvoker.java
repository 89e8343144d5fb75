/*
 * Calls screen.renderPercentageOff with the stored label, the composer from invoke and O0_2.a of
 * changed | 1, returning z_2.a.
 */
package app.promo;

import Fc.z_2;

import Tc.p_2;

import f0.O0_2;
import f0.k;

public final class StringArgInvoker implements p_2 {
    public final PromoScreen screen;
    public final String label;
    public final int changed;

    public StringArgInvoker(PromoScreen screen, String label, int changed) {
        this.screen = screen;
        this.label = label;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        k composer = (k) composerArg;
        ((Integer) changedArg).intValue();
        // A changed of 0 gives 1 and a changed of 8 gives 9 before O0_2.a.
        int flags = O0_2.a(changed | 1);
        screen.renderPercentageOff(label, composer, flags);
        return z_2.a;
    }
}
