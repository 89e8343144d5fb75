/*
 * Calls screen.renderCancelButton with the stored onClick, the composer from invoke and O0_2.a of
 * changed with its low bit set, returning z_2.a.
 */
package app.promo;

import Fc.z_2;

import Tc.a_2;
import Tc.p_2;

import f0.O0_2;
import f0.k;

public final class PriceLabelInvoker implements p_2 {
    public final PromoScreen screen;
    public final a_2 onClick;
    public final int changed;

    public PriceLabelInvoker(PromoScreen screen, a_2 onClick, int changed) {
        this.screen = screen;
        this.onClick = onClick;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        k composer = (k) composerArg;
        ((Integer) changedArg).intValue();
        // A changed of 0 gives a flag input of 1; a changed of 2 gives 3.
        int flags = O0_2.a(changed | 1);
        screen.renderCancelButton(onClick, composer, flags);
        return z_2.a;
    }
}
