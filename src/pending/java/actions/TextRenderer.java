package actions;

import Fc.z_2;

import Tc.p_2;

import f0.O0_2;
import f0.k;

import app.promo.PromoScreen;

public final class TextRenderer implements p_2 {
    // Selects which of the grouped renderers this instance performs.
    public final int variant;
    public final Object screen;
    public final Object configState;
    public final int value;

    /**
     * Variant 1 draws the toggle for the given value and state.
     */
    public TextRenderer(PromoScreen screen, int value, E1.f_2 state) {
        this.variant = 1;
        this.screen = screen;
        this.value = value;
        this.configState = state;
    }

    /**
     * Variant 0 redraws the discount labels with the title.
     */
    public TextRenderer(SalePromoScreen screen, String title, int value) {
        this.variant = 0;
        this.screen = screen;
        this.configState = title;
        this.value = value;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (variant) {
            case 0:
                {
                    SalePromoScreen promoScreen = (SalePromoScreen) this.screen;
                    String title = (String) this.configState;
                    k composer2 = (k) composer;
                    promoScreen.showDiscountLabels(title, composer2, O0_2.a(this.value | 1));
                    return z_2.a;
                }
            default:
                {
                    PromoScreen promoScreen = (PromoScreen) this.screen;
                    E1.f_2 state = (E1.f_2) this.configState;
                    k composer2 = (k) composer;
                    // Only variant 1 reads changed, so it must be an Integer here.
                    int changedFlags = (Integer) changed;
                    // Uses the low flag bits. Changed 3 passes (1, true) and changed 2 passes (0,
                    // false). When p returns false, the toggle is not drawn.
                    if (composer2.p(changedFlags & 1, (changedFlags & 3) != 2)) {
                        promoScreen.renderToggle(this.value, state, composer2, 0);
                    } else {
                        composer2.E();
                    }
                    return z_2.a;
                }
        }
    }
}
