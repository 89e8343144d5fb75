/*
 * Re-runs SalePromoScreen.showCloseButtonSection with the stored primary action and the composer
 * argument, cast to k.
 */
package actions;

import Fc.z_2;

import Tc.a_2;
import Tc.p_2;

import f0.O0_2;
import f0.k;

public final class ActionRenderer implements p_2 {
    public final SalePromoScreen screen;
    public final a_2 primAction;
    public final int dirty;

    public ActionRenderer(SalePromoScreen screen, a_2 primAction, int dirty) {
        this.screen = screen;
        this.primAction = primAction;
        this.dirty = dirty;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        k composer2 = (k) composer;
        // Bit 0 is set on the stored dirty value before O0_2.a, so 2 becomes 3.
        int flags = O0_2.a(this.dirty | 1);
        this.screen.showCloseButtonSection(this.primAction, composer2, flags);
        return z_2.a;
    }
}
