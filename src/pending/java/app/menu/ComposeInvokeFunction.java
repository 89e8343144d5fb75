/*
 * Two-argument function that renders the owner's cancel button with a stored callback, using the
 * flags argument only to unbox it.
 */
package app.menu;

import Fc.z_2;

import Tc.l_2;
import Tc.p_2;

import f0.O0_2;
import f0.k;

public final class ComposeInvokeFunction implements p_2 {
    public final l_2 callback;
    public final MenuCancelBar owner;

    public ComposeInvokeFunction(MenuCancelBar owner, l_2 callback, int changed) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedFlags) {
        k composer = (k) composerObject;
        ((Integer) changedFlags).intValue();
        this.owner.showCancelButton(this.callback, composer, O0_2.a(49));
        return z_2.a;
    }
}
