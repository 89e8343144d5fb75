/*
 * Returns z_2.a when classId is 0; for any other classId, each invoke builds and returns a new f_2
 * around V0_2.a.
 */
package app.actions2;

import Fc.z_2;

import Tc.a_2;

import Ce.V0_2;
import Ce.f_2;

public final class EmptyOrDefaultAction implements a_2 {
    public final int classId;

    public EmptyOrDefaultAction(int classId) {
        this.classId = classId;
    }

    @Override
    public final Object invoke() {
        switch (classId) {
            case 0:
                return z_2.a;
            default:
                return new f_2<>(V0_2.a);
        }
    }
}
