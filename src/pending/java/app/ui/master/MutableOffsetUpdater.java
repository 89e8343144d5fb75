package app.ui.master;

import Fc.z_2;
import Tc.l_2;
import f0.o0_2;
import app.motion.n_2;

/**
 * Copies an incoming n_2's packed long into the held state as a new n_2. It does so only when
 * n_2.b returns false for the incoming and current longs, so inputs that b matches cause no state
 * write.
 */
public final class MutableOffsetUpdater implements l_2 {
    public final o0_2 sizeState;

    public MutableOffsetUpdater(o0_2 sizeState) {
        this.sizeState = sizeState;
    }

    @Override
    public final Object invoke(Object o) {
        final n_2 sizeVal = (n_2) o;
        long current = ((n_2) sizeState.getValue()).a;
        if (sizeVal == null ? true : !n_2.b(sizeVal.a, current)) {
            long packedIntSize = sizeVal.a;
            sizeState.setValue(new n_2(packedIntSize));
        }
        return z_2.a;
    }
}
