/*
 * Takes no arguments, does nothing and returns z_2.a on every call.
 */
package app.ui.compose;

import Fc.z_2;

import Tc.a_2;

public final class EmptyUnitLambda implements a_2 {
    @Override
    public final Object invoke() {
        return z_2.a;
    }
}
