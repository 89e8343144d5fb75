package app.ui.master;

import Tc.l_2;

/**
 * Returns its argument unchanged after casting it to Integer, so a non-Integer argument throws
 * ClassCastException.
 */
public final class IntegerIdentity implements l_2 {
    public IntegerIdentity() {
    }

    @Override
    public final Object invoke(Object o) {
        Integer boxedInt = (Integer) o;
        // unboxing fails on null
        boxedInt.intValue();
        return boxedInt;
    }
}
