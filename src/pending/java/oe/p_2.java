package oe;

import kotlin.jvm.functions.Function2;

/**
 * Adds one to the running count for each element it is folded over.
 */
public final class p_2 implements Function2 {
    @Override
    public final Object invoke(final Object value, final Object continuation) {
        // Unboxing throws NullPointerException on null and ClassCastException on a non-Integer
        // value.
        final int intVal = (Integer) value;
        final Jc.h_2.a_2 cont = (Jc.h_2.a_2) continuation;
        // At Integer.MAX_VALUE this wraps to Integer.MIN_VALUE.
        return intVal + 1;
    }
}
