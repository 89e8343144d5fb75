/*
 * Maps an Integer size to minus half of it, truncated toward zero: 5 gives -2.
 */
package app.melririo.viewmodel;

import functions.Function1;

public final class HalfNegateLambda implements Function1 {
    public HalfNegateLambda() {
    }

    public Object invoke(Object value) {
        int size = ((Integer) value).intValue();
        return -size / 2;
    }
}
