/*
 * Packs two callbacks into one class, chosen by variant. Variant 0 sets a state holder to false
 * and returns z_2.a. Variant 1 computes a value from a progress holder and returns it.
 */
package actions;

import Fc.z_2;

import Tc.a_2;

import compose.v0_2;
import d0.v0_2$b;

import f0.o0_2;

import app.home.OfferArgs;

public final class ValueHolderAction implements a_2 {
    // Selects which of the grouped callbacks this instance performs.
    public final int variant;
    public final Object target;

    /**
     * args is not kept; only the state holder is stored as target.
     */
    public ValueHolderAction(OfferArgs args, o0_2 state) {
        this.variant = 0;
        this.target = state;
    }

    public ValueHolderAction(v0_2$b progress) {
        this.variant = 1;
        this.target = progress;
    }

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0:
                ((o0_2) this.target).setValue(Boolean.FALSE);
                return z_2.a;
            default:
                {
                    v0_2$b progress = (v0_2$b) this.target;
                    // The result comes from D3.j_2.e applied to v0_2.f, v0_2.g and progress.a(),
                    // so it changes as progress.a() changes.
                    float size = D3.j_2.e(v0_2.f, v0_2.g, progress.a());
                    // Unlike variant 0, this branch returns an n1.f_2 instead of z_2.a, so callers
                    // must not expect a uniform return value.
                    return new n1.f_2(size);
                }
        }
    }
}
