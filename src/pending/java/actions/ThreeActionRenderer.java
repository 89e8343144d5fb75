/*
 * Re-runs SalePromoScreen.showPromoCard with a fixed message and its dismiss and purchase
 * callbacks.
 */
package actions;

import Fc.z_2;

import Tc.a_2;
import Tc.p_2;

import f0.O0_2;
import f0.k;

public final class ThreeActionRenderer implements p_2 {
    public final SalePromoScreen screen;
    public final String primMsg;
    public final a_2 onDismiss;
    public final a_2 onPurchase;

    public ThreeActionRenderer(SalePromoScreen screen, String primMsg, a_2 onDismiss, a_2 onPurchase, int changed) {
        this.screen = screen;
        this.primMsg = primMsg;
        this.onDismiss = onDismiss;
        this.onPurchase = onPurchase;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        k composer2 = (k) composer;
        // The flags are O0_2.a(1) on every call, so the changed argument of both the constructor
        // and invoke has no effect.
        int flags = O0_2.a(1);
        this.screen.showPromoCard(this.primMsg, this.onDismiss, this.onPurchase, composer2, flags);
        return z_2.a;
    }
}
