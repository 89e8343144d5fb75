/*
 * Wraps another action so that invoking it runs that action, discards its result and returns
 * z_2.a. Both switch branches do the same thing, so classId has no effect on behaviour.
 */
package app.transform2;

import Fc.z_2;
import Tc.a_2;

public final class UnitAction implements a_2 {
        public final int classId;
        public final a_2 action;

        public UnitAction(int i, a_2 action) {
            this.classId = i;
            this.action = action;
        }

        @Override
        public final Object invoke() {
            switch (this.classId) {
                case 0:
                    this.action.invoke();
                    return z_2.a;
                default:
                    this.action.invoke();
                    return z_2.a;
            }
        }
    }
