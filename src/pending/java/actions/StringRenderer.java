/*
 * Re-runs SalePromoScreen.showMegaSaleHeader with the stored highlight string and the composer
 * argument. The flags are O0_2.a(dirty | 1).
 */
package actions;

import Fc.z_2;

import Tc.p_2;

import f0.O0_2;
import f0.k;

/**
 * Captures the screen, the header string and its flags so the header can be drawn again later.
 */
public final class StringRenderer implements p_2 {
    public final SalePromoScreen screen;
    public final String highlightParams;
    public final int dirty;

    public StringRenderer(SalePromoScreen screen, String highlightParams, int dirty) {
        this.screen = screen;
        this.highlightParams = highlightParams;
        this.dirty = dirty;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        k composer2 = (k) composer;
        int flags = O0_2.a(this.dirty | 1);
        this.screen.showMegaSaleHeader(this.highlightParams, composer2, flags);
        return z_2.a;
    }
}
