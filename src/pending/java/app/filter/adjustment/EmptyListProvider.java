/*
 * Each invoke call constructs a fresh f_2 from Y_2.a and returns it.
 */
package app.filter.adjustment;

import Ce.Y_2;
import Ce.f_2;

public final class EmptyListProvider implements Tc.a_2 {
    @Override
    public final Object invoke() {
        return new f_2(Y_2.a);
    }
}
