/*
 * Captures a b_2 receiver, a flag word and an e_2 value, and on each invoke passes them to box.c
 * with the cast first argument and O0_2.a(49).
 */
package app.ui.master;

import D0.b_2;
import Fc.z_2;
import Tc.p_2;
import f0.O0_2;
import f0.k;
import n0.e_2;

public final class ComposableBoxCall implements p_2 {
    public final b_2 box;
    public final int flags;
    public final e_2 config;

    public ComposableBoxCall(b_2 box, int flags, e_2 config, int changed) {
        this.box = box;
        this.flags = flags;
        this.config = config;
    }

    @Override
    public final Object invoke(Object o, Object i) {
        final k composer = (k) o;
        ((Integer) i).getClass();
        // The constant 49 is used on every call, and the stored flags go to box.c as its first
        // argument instead.
        int updatedFlags = O0_2.a(49);
        box.c(flags, config, composer, updatedFlags);
        return z_2.a;
    }
}
