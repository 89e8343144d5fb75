/*
 * Every call to invoke returns a new f_2 built from Y_2.a, not a shared instance.
 */
package app.filter.adjustment;

import Ce.Y_2;
import Ce.f_2;

public final class EmptyFlowProvider implements Tc.a_2 {
    @Override
    public final Object invoke() {
        return new f_2(Y_2.a);
    }
}
