/*
 * Calls screen.renderToggle with the stored productDiscount and item, the composer from invoke and
 * O0_2.a(1), then returns z_2.a.
 */
package app.promo;

import Fc.z_2;

import Tc.p_2;

import E1.f_2;

import f0.O0_2;
import f0.k;

public final class ItemInvoker implements p_2 {
    public final PromoScreen screen;
    public final int productDiscount;
    public final f_2 item;

    public ItemInvoker(PromoScreen screen, int productDiscount, f_2 item, int changed) {
        this.screen = screen;
        this.productDiscount = productDiscount;
        this.item = item;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        k composer = (k) composerArg;
        ((Integer) changedArg).intValue();
        // The flag input is the constant 1 on each call.
        int flags = O0_2.a(1);
        screen.renderToggle(productDiscount, item, composer, flags);
        return z_2.a;
    }
}
