/*
 * Replays MediaPickerBar.selectionHint with the stored param and the incoming Composer.
 */
package app.mediapicker.ui;

import Fc.Unit;
import f0.Composer;
import f0.O0_2;

// Recomposition callback for MediaPickerBar.selectionHint.
public final class WrapperGComposable implements Tc.Function2 {

    public final MediaPickerBar owner;
    public final int param;
    public final int index;

    public WrapperGComposable(MediaPickerBar owner, int param, int index) {
        this.owner  = owner;
        this.param  = param;
        this.index  = index;
    }

    @Override
    public Object invoke(Object arg0, Object arg1) {
        Composer composer = (Composer) arg0;
        ((Integer) arg1).intValue();

        // Here index, not param, supplies the flags: it is ORed with 1, so index 6 becomes 7, and
        // it never reaches selectionHint as an argument.
        int changedFlags = O0_2.a(index | 1);
        owner.selectionHint(param, composer, changedFlags);
        return Unit.a;
    }
}
