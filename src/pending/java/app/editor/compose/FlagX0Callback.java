/*
 * Re-runs renderSlider on the stored EditorViewModel, replaying the float value and callback
 * captured at construction with the incoming Composer. The Integer argument is unboxed, so null
 * throws, but its value is ignored.
 */
package app.editor.compose;

import Fc.Unit;
import f0.Composer;
import f0.O0_2;

// Recomposition callback for EditorViewModel.renderSlider.
public final class FlagX0Callback implements Tc.Function2 {

    public final EditorViewModel owner;
    public final Tc.Function1 callback;
    public final float value;
    public final int flags;

    public FlagX0Callback(EditorViewModel owner, Tc.Function1 callback, float value, int flags) {
            this.owner = owner;
            this.callback = callback;
            this.value = value;
            this.flags = flags;
    }

    @Override
    public Object invoke(Object p_0, Object p_1) {
            Composer composer = (Composer) p_0;
            ((Integer) p_1).intValue();
            // Bit 0 is set on the stored flags first; flags 4 become 5.
            int changed = O0_2.a(this.flags | 1);
            this.owner.renderSlider(this.value, changed, this.callback, composer);
            return Unit.a;
    }
}
