/*
 * No-argument function that returns the same static value on every call.
 */
package app.menu;

import Fc.z_2;

import Tc.a_2;

public final class ReturnUnitLambda implements a_2 {
    @Override
    public final Object invoke() {
        return z_2.a;
    }
}
