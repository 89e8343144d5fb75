/*
 * Holds two content lambdas in one Function2, and the variant set by the constructor picks between
 * them. Variant 0 calls SalePromoScreen.showDiscountLabels with a stored title. Variant 1 calls
 * PromoScreen.renderToggle with a PromoHost. invoke casts the untyped fields according to the
 * variant, so each constructor must store the matching pair.
 */
package actions;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;

import app.promo.PromoScreen;
import app.host.PromoHost;

public final class TextRenderer implements Function2 {
    // Selects which of the grouped renderers this instance performs.
    public final int variant;
    /**
     * Holds a SalePromoScreen for variant 0 or a PromoScreen for variant 1.
     */
    public final Object screen;
    /**
     * Holds the String title for variant 0 or the PromoHost for variant 1.
     */
    public final Object configState;
    /**
     * Holds the changed flags for variant 0; for variant 1 it is the first argument to
     * renderToggle.
     */
    public final int value;

    public TextRenderer(PromoScreen screen, int value, PromoHost state) {
        this.variant = 1;
        this.screen = screen;
        this.value = value;
        this.configState = state;
    }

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
                    Composer composer2 = (Composer) composer;
                    // Bit 0 is set on the stored flags before updateChangedFlags, so a stored
                    // value of 4 is passed in as 5.
                    promoScreen.showDiscountLabels(title, composer2, RecomposeScopeImplKt.updateChangedFlags(this.value | 1));
                    return Unit.INSTANCE;
                }
            default:
                {
                    PromoScreen promoScreen = (PromoScreen) this.screen;
                    PromoHost state = (PromoHost) this.configState;
                    Composer composer2 = (Composer) composer;
                    // Only this branch reads the changed argument, so it must be a boxed Integer
                    // here.
                    int changedFlags = (Integer) changed;
                    // (flags & 3) != 2 is false only when the low two bits are exactly binary 10.
                    // For example, flags 2 gives false and bit 0 gives 0, while flags 3 gives true
                    // and bit 0 gives 1.
                    if (composer2.shouldExecute((changedFlags & 3) != 2, changedFlags & 1)) {
                        promoScreen.renderToggle(this.value, state, composer2, 0);
                    } else {
                        // When shouldExecute declines, the group is skipped instead of calling
                        // renderToggle again.
                        composer2.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
