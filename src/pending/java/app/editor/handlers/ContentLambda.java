/*
 * Calls the panel's ShadowSlider again with the captured modifier, the given composer and the
 * captured changed bits with bit 0 set. The flags int is unboxed, which throws on null, and is
 * then dropped.
 */
package app.editor.handlers;

import androidx.compose.ui.Modifier;
import f0.Composer;
import f0.O0_2;
import Fc.Unit;
import Tc.Function2;

public final class ContentLambda implements Function2 {

    public final TextContainerPanel owner;
    public final Modifier modifier;
    /**
     * ORed with 1 at each call, so a stored 2 is passed on as 3.
     */
    public final int changed;

    public ContentLambda(TextContainerPanel textContainerPanel, Modifier modifier2, int changed) {
        super();
        this.owner = textContainerPanel;
        this.modifier = modifier2;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer shadowSliderComposer = (Composer) p1;
        ((Integer) p2).intValue();
        owner.ShadowSlider(
                modifier,
                shadowSliderComposer,
                    O0_2.a(changed | 1));
        return Unit.INSTANCE;
    }
}
