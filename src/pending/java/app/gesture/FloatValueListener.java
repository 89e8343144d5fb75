/*
 * Unboxes each incoming value as a Float and returns z_2.a.
 */
package app.gesture;

import Fc.z_2;

import Tc.l_2;

public final class FloatValueListener implements l_2 {
    @Override
    public final Object invoke(Object value) {
        ((Float) value).floatValue();
        return z_2.a;
    }
}
