package app.ui.compression;

import Fc.z_2;

import Tc.p_2;

import f0.O0_2;
import f0.k;

/**
 * Two-argument callback that keeps the size, gravity, spacing and duration captured at
 * construction and, on each call, passes them to owner.layoutControl together with the k argument.
 */
public final class ApplyTextLayout implements p_2 {
    public final TextControls owner;
    public final float size;
    public final int gravity;
    public final float spacing;
    public final long duration;
    public final int flags;

    public ApplyTextLayout(TextControls owner, float size, int gravity, float spacing, long duration, int flags) {
        this.owner = owner;
        this.size = size;
        this.gravity = gravity;
        this.spacing = spacing;
        this.duration = duration;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        ((Integer) o1).getClass();
        // Bit 0 is always added, so flags 6 becomes 7 before O0_2.a; if bit 0 is already set, the
        // value stays as it is.
        int changed = O0_2.a(1 | flags);
        owner.layoutControl(size, gravity, spacing, duration, (k) o, changed);
        return z_2.a;
    }
}
