/*
 * Packs two no-argument callbacks into one class. Variant 0 sets a state holder to false. Variant
 * 1 invokes a wrapped a_2.
 */
package actions;

import Fc.z_2;

import Tc.a_2;

import f0.o0_2;

import app.home.OfferArgs;

public final class ToggleAction implements a_2 {
    // Selects which of the grouped callbacks this instance performs.
    public final int variant;
    public final Object target;

    /**
     * args is not stored; invoking this variant only ever writes false to state.
     */
    public ToggleAction(OfferArgs args, o0_2 state) {
        this.variant = 0;
        this.target = state;
    }

    public ToggleAction(a_2 action) {
        this.variant = 1;
        this.target = action;
    }

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0:
                ((o0_2) this.target).setValue(Boolean.FALSE);
                return z_2.a;
            default:
                {
                    ((a_2) this.target).invoke();
                    return z_2.a;
                }
        }
    }
}
