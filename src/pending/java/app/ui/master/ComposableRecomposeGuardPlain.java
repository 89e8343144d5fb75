/*
 * Checks the second argument's low bits with composer.p and calls composer.E when p returns false.
 * It draws nothing and returns z_2.a either way.
 */
package app.ui.master;

import Fc.z_2;
import Tc.p_2;
import f0.k;

public final class ComposableRecomposeGuardPlain implements p_2 {
    public ComposableRecomposeGuardPlain() {
    }

    @Override
    public final Object invoke(Object o, Object i) {
        k composer = (k) o;
        int j = ((Integer) i).intValue();
        if (composer.p(j & 1, (j & 3) != 2)) {
        } else {
            composer.E();
        }
        return z_2.a;
    }
}
