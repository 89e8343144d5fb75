/*
 * Replays MediaPickerBar.arrowButton with the flag and action captured at construction plus the
 * incoming Composer. The Integer argument is only null-checked.
 */
package app.mediapicker.ui;

import Fc.Unit;
import f0.Composer;
import f0.O0_2;

// Recomposition callback for MediaPickerBar.arrowButton.
public final class WrapperCComposable implements Tc.Function2 {

    public final MediaPickerBar owner;
    public final boolean flag;
    public final Tc.Function0 action;
    public final int flags;

    public WrapperCComposable(MediaPickerBar owner, boolean flag, Tc.Function0 action, int flags) {
        this.owner  = owner;
        this.flag   = flag;
        this.action = action;
        this.flags  = flags;
    }

    @Override
    public Object invoke(Object arg0, Object arg1) {
        Composer composer = (Composer) arg0;
        ((Integer) arg1).getClass();

        // Bit 0 is set on the stored flags before conversion; flags 8 become 9.
        int changedFlags = O0_2.a(flags | 1);
        owner.arrowButton(flag, action, composer, changedFlags);

        return Unit.a;
    }
}
