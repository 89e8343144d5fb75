/*
 * Re-runs renderBottomBar on the stored EditorViewModel when invoked with a Composer. The Integer
 * argument is unboxed, so null throws, but its value is ignored.
 */
package app.editor.compose;

import Fc.Unit;
import f0.Composer;
import f0.O0_2;

// Recomposition callback for EditorViewModel.renderBottomBar.
public final class FlagU0Callback implements Tc.Function2 {

    public final EditorViewModel owner;
    public final int flags;

    public FlagU0Callback(EditorViewModel owner, int flags) {
            this.owner = owner;
            this.flags = flags;
    }

    @Override
    public Object invoke(Object p_0, Object p_1) {
            Composer composer = (Composer) p_0;
            ((Integer) p_1).intValue();
            // Bit 0 is set on the stored flags first; flags 6 become 7.
            int changed = O0_2.a(this.flags | 1);
            this.owner.renderBottomBar(composer, changed);
            return Unit.a;
    }
}
