/*
 * Invoke returns a new f_2 built from Y_2.a when variant is 0, and z_2.a for every other variant,
 * including negative ones.
 */
package app.filter.adjustment;

import Ce.Y_2;
import Ce.f_2;

import Fc.z_2;

public final class EmptyOrUnitProvider implements Tc.a_2 {
    public final int variant;

    public EmptyOrUnitProvider(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return new f_2(Y_2.a);
            default:
                return z_2.a;
        }
    }
}
