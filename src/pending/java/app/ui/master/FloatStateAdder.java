package app.ui.master;

import Fc.z_2;
import Tc.l_2;
import f0.o0_2;

/**
 * Adds each incoming float to the value held in a float state and writes the sum back; for
 * example, stored 10.0 plus 2.5 leaves 12.5.
 */
public final class FloatStateAdder implements l_2 {
    public final o0_2 floatState;

    public FloatStateAdder(o0_2 floatState) {
        this.floatState = floatState;
    }

    @Override
    public final Object invoke(Object o) {
        // A null argument fails at unboxing before the state is read.
        final float scaledDelta = (Float) o;
        floatState.setValue((((Number) floatState.getValue()).floatValue()) + scaledDelta);
        return z_2.a;
    }
}
