package app.ui.compression;

import Fc.z_2;

import Tc.p_2;

import f0.O0_2;
import f0.k;

/**
 * Two-argument callback that calls owner.flagControl again with the k argument and a value derived
 * from the stored flag.
 */
public final class ApplyTextFlag implements p_2 {
    public final TextControls owner;
    public final int flag;

    public ApplyTextFlag(TextControls owner, int flags) {
        this.owner = owner;
        this.flag = flags;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        ((Integer) o1).intValue();
        // Bit 0 is always set before the conversion, so a stored flag of 4 passes 5 to O0_2.a and
        // a flag of 0 passes 1.
        int changed = O0_2.a(1 | flag);
        owner.flagControl((k) o, changed);
        return z_2.a;
    }
}
