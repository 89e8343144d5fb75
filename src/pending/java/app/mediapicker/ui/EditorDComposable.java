/*
 * Re-runs MediaPickerScreen.renderPickerState on the stored owner with the incoming Composer. The
 * Integer argument is unboxed, so null throws, but its value is ignored.
 */
package app.mediapicker.ui;

import Fc.Unit;
import f0.Composer;
import f0.O0_2;

// Recomposition callback for MediaPickerScreen.renderPickerState.
public final class EditorDComposable implements Tc.Function2 {

    public final MediaPickerScreen owner;
    public final int flags;

    public EditorDComposable(MediaPickerScreen owner, int flags) {
        this.owner = owner;
        this.flags = flags;
    }

    @Override
    public Object invoke(Object arg0, Object arg1) {
        Composer composer = (Composer) arg0;
        ((Integer) arg1).intValue();

        // Bit 0 is set on the stored flags first; flags 4 become 5.
        int changedFlags = O0_2.a(this.flags | 1);
        owner.renderPickerState(composer, changedFlags);

        return Unit.a;
    }
}
