/*
 * Adapts a two-argument invoke to ColorPickerPanel.drawActions. It casts the first argument to k,
 * ignores the second and passes O0_2.a(1) instead.
 */
package app.colorpicker;

import Fc.z_2;

import Tc.p_2;

import f0.O0_2;
import f0.k;

public final class DrawActionsAdapter implements p_2 {
    public final ColorPickerPanel owner;
    public DrawActionsAdapter(ColorPickerPanel owner, int argCount) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        k c = (k) composer;
        owner.drawActions(c, O0_2.a(1));
        return z_2.a;
    }
}
