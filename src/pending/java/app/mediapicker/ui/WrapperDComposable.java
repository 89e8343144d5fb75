/*
 * Replays MediaPickerBar.bottomBarContent with the boolean, index, SelectionListener and action
 * captured at construction, adding the incoming Composer. The Integer argument is only
 * null-checked.
 */
package app.mediapicker.ui;

import Fc.Unit;
import editor.listeners.SelectionListener;
import f0.Composer;
import f0.O0_2;

// Recomposition callback for MediaPickerBar.bottomBarContent.
public final class WrapperDComposable implements Tc.Function2 {

    public final MediaPickerBar owner;
    public final boolean param;
    public final int index;
    public final SelectionListener holder;
    public final Tc.Function0 action;

    /**
     * The flags argument is not stored, so the call always uses O0_2.a(1) rather than flags | 1 as
     * the other MediaPickerBar wrappers do.
     */
    public WrapperDComposable(MediaPickerBar owner, boolean param, int index,
                             SelectionListener holder, Tc.Function0 action, int flags) {
        this.owner      = owner;
        this.param      = param;
        this.index      = index;
        this.holder     = holder;
        this.action     = action;
    }

    @Override
    public Object invoke(Object arg0, Object arg1) {
        Composer composer = (Composer) arg0;
        ((Integer) arg1).getClass();

        int changedFlags = O0_2.a(1);
        owner.bottomBarContent(param, index, holder, action, composer, changedFlags);

        return Unit.a;
    }
}
