/*
 * Replays screen.renderActionButton with the stored action and the composer given to invoke,
 * returning z_2.a.
 */
package app.promo;

import Fc.z_2;

import Tc.a_2;
import Tc.p_2;

import f0.O0_2;
import f0.k;

public final class ActionArgInvoker implements p_2 {
    public final PromoScreen screen;
    public final a_2 action;
    public final int changed;

    public ActionArgInvoker(PromoScreen screen, a_2 action, int changed) {
        this.screen = screen;
        this.action = action;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        k composer = (k) composerArg;
        ((Integer) changedArg).intValue();
        // The stored changed gets its lowest bit set before O0_2.a; for example 4 becomes 5.
        int flags = O0_2.a(changed | 1);
        screen.renderActionButton(action, composer, flags);
        return z_2.a;
    }
}
