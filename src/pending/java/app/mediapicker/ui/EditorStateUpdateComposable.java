/*
 * Re-runs MediaPickerScreen.renderActionBar on the stored owner with the incoming Composer. The
 * Integer argument is unboxed, so null throws, but its value is ignored.
 */
package app.mediapicker.ui;

import Fc.Unit;
import f0.Composer;
import f0.O0_2;

// Recomposition callback for MediaPickerScreen.renderActionBar.
public final class EditorStateUpdateComposable implements Tc.Function2 {

    public final MediaPickerScreen owner;
    public final int flags;

    public EditorStateUpdateComposable(MediaPickerScreen owner, int flags) {
        this.owner = owner;
        this.flags = flags;
    }

    @Override
    public Object invoke(Object arg0, Object arg1) {
        Composer composer = (Composer) arg0;
        ((Integer) arg1).intValue();

        // Bit 0 is set on the stored flags first; flags 8 become 9.
        int changedFlags = O0_2.a(this.flags | 1);
        owner.renderActionBar(composer, changedFlags);

        return Unit.a;
    }
}
