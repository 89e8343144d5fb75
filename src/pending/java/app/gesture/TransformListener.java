/*
 * Returns z_2.a for any argument, including null, without reading it.
 */
package app.gesture;

import Fc.z_2;

import Tc.l_2;

public final class TransformListener implements l_2 {
    @Override
    public final Object invoke(Object value) {
        return z_2.a;
    }
}
