/*
 * Forwards a no-argument invoke to the owning panel's onTappedCancel callback and returns z_2.a.
 */
package app.colorpicker;

import Fc.z_2;

import Tc.a_2;

public final class CancelTapAdapter implements a_2 {
    public final ColorPickerPanel owner;
    public CancelTapAdapter(ColorPickerPanel owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        owner.onTappedCancel.invoke();
        return z_2.a;
    }
}
