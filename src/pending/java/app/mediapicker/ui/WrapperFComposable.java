/*
 * Replays MediaPickerBar.toolbar with the boolean, index and action captured at construction and
 * the incoming Composer. The Integer argument is only null-checked.
 */
package app.mediapicker.ui;

import Fc.Unit;
import f0.Composer;
import f0.O0_2;

// Recomposition callback for MediaPickerBar.toolbar.
public final class WrapperFComposable implements Tc.Function2 {

    public final MediaPickerBar owner;
    public final boolean param;
    public final int index;
    public final Tc.Function0 action;
    public final int flags;

    public WrapperFComposable(MediaPickerBar owner, boolean param, int index,
                             Tc.Function0 action, int flags) {
        this.owner  = owner;
        this.param  = param;
        this.index  = index;
        this.action = action;
        this.flags  = flags;
    }

    @Override
    public Object invoke(Object arg0, Object arg1) {
        Composer composer = (Composer) arg0;
        ((Integer) arg1).getClass();

        // Only flags feed the conversion, not the index passed along, with bit 0 set; flags 6
        // become 7.
        int changedFlags = O0_2.a(flags | 1);
        owner.toolbar(param, index, action, composer, changedFlags);

        return Unit.a;
    }
}
