package app.ui.compression;

import Fc.z_2;

import Tc.p_2;

import f0.O0_2;
import f0.k;

/**
 * Two-argument callback that calls owner.sizeControl with the size captured at construction and
 * the k argument.
 */
public final class ApplyTextStyle implements p_2 {
    public final TextControls owner;
    public final float size;

    public ApplyTextStyle(TextControls owner, float size, int flags) {
        this.owner = owner;
        this.size = size;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        ((Integer) o1).getClass();
        // The value comes from the constant 1 alone, so every call passes the same changed value
        // whatever flags the constructor received.
        int changed = O0_2.a(1);
        owner.sizeControl(size, (k) o, changed);
        return z_2.a;
    }
}
