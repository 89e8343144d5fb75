/*
 * Re-runs SalePromoScreen.showCloseAppButton with the stored action and the composer argument. The
 * flags are O0_2.a of dirty with bit 0 set.
 */
package actions;

import Fc.z_2;

import Tc.a_2;
import Tc.p_2;

import f0.O0_2;
import f0.k;

public final class PairCallRenderer implements p_2 {
    public final SalePromoScreen screen;
    public final a_2 action;
    public final int dirty;

    public PairCallRenderer(SalePromoScreen screen, a_2 action, int dirty) {
        this.screen = screen;
        this.action = action;
        this.dirty = dirty;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        k composer2 = (k) composer;
        int flags = O0_2.a(this.dirty | 1);
        this.screen.showCloseAppButton(this.action, composer2, flags);
        return z_2.a;
    }
}
