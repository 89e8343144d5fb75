/*
 * Defers a call to DenoisePromoSection.executeA with the stored callback and the composer passed
 * to invoke, returning z_2.a.
 */
package app.actions2;

import Fc.z_2;

import Tc.l_2;
import Tc.p_2;

import f0.O0_2;
import f0.k;

public final class ExecuteAInvoker implements p_2 {
    public final DenoisePromoSection section;
    public final l_2 callback;

    public ExecuteAInvoker(DenoisePromoSection section, l_2 callback, int changed) {
        this.section = section;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        k composer = (k) composerArg;
        ((Integer) changedArg).intValue();
        // O0_2.a receives the constant 1 on every call.
        int flags = O0_2.a(1);
        section.executeA(callback, composer, flags);
        return z_2.a;
    }
}
