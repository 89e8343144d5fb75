/*
 * Calls the panel's blurSlider again with the captured modifier, the given composer and the
 * captured changed bits with bit 0 set. The flags int is unboxed, which throws on null, and is
 * then dropped.
 */
package app.editor.handlers;

import androidx.compose.ui.Modifier;
import f0.Composer;
import f0.O0_2;
import Fc.Unit;
import Tc.Function2;

public final class ModifierNodeLambda implements Function2 {

    public final TextAdjustPanel owner;
    public final Modifier modifier;
    /**
     * ORed with 1 at each call, so a stored 4 is passed on as 5.
     */
    public final int changed;

    public ModifierNodeLambda(TextAdjustPanel textAdjustPanel, Modifier modifier2, int changed) {
        super();
        this.owner = textAdjustPanel;
        this.modifier = modifier2;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer blurSliderComposer = (Composer) p1;
        ((Integer) p2).intValue();
        owner.blurSlider(
                modifier,
                blurSliderComposer,
                O0_2.a(changed | 1)
        );
        return Unit.INSTANCE;
    }
}
