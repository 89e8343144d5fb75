/*
 * Invoke returns a new f_2 built from Hsl.Serializer.INSTANCE when variant is 0, and z_2.a for any
 * other variant value.
 */
package app.filter.adjustment;

import Ce.f_2;

import Fc.z_2;

public final class NullableOrUnitProvider implements Tc.a_2 {
    public final int variant;

    public NullableOrUnitProvider(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0:
                return new f_2(Hsl.Serializer.INSTANCE);
            default:
                return z_2.a;
        }
    }
}
