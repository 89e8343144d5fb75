package app.ui.picker;

import Fc.z_2;

import Tc.p_2;

import f0.O0_2;
import f0.k;

import java.util.ArrayList;

/**
 * Two-argument callback that calls owner.mediaList with the item list captured at construction,
 * the k argument and a value derived from the stored flags.
 */
public final class ApplyItemList implements p_2 {
    public final MediaPickerContent owner;
    public final ArrayList items;
    public final int flags;

    public ApplyItemList(MediaPickerContent owner, ArrayList items, int flags) {
        this.owner = owner;
        this.items = items;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        ((Integer) o1).getClass();
        // Bit 0 is always set, so flags 2 passes 3 to O0_2.a and flags 0 passes 1.
        int changed = O0_2.a(1 | flags);
        owner.mediaList(items, (k) o, changed);
        return z_2.a;
    }
}
