package app.ui.picker;

import Fc.z_2;

import Tc.p_2;

import f0.O0_2;
import f0.k;

import java.util.ArrayList;

import mediapicker.screen.MediaPickerScreen;

/**
 * Two-argument callback that calls owner.mediaGroup with the item list and MediaTypeState captured
 * at construction, the k argument and a fixed changed value.
 */
public final class ApplyGroup implements p_2 {
    public final MediaPickerContent owner;
    public final ArrayList items;
    /**
     * Held by reference, so changes made to the list or state after construction are visible when
     * the callback runs.
     */
    public final MediaPickerScreen.MediaTypeState group;

    public ApplyGroup(MediaPickerContent owner, ArrayList items, MediaPickerScreen.MediaTypeState group, int flags) {
        this.owner = owner;
        this.items = items;
        this.group = group;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        ((Integer) o1).getClass();
        // Built from the constant 1 only, so the constructor's flags play no part here.
        int changed = O0_2.a(1);
        owner.mediaGroup(items, group, (k) o, changed);
        return z_2.a;
    }
}
