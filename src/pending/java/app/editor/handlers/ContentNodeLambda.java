/*
 * Calls the panel's OutlineSlider again with the captured modifier, the given composer and the
 * captured changed bits with bit 0 set. The flags int is unboxed, which throws on null, and is
 * then dropped.
 */
package app.editor.handlers;

import androidx.compose.ui.Modifier;
import f0.Composer;
import f0.O0_2;
import Fc.Unit;
import Tc.Function2;

public final class ContentNodeLambda implements Function2 {

    public final TextContainerPanel owner;
    public final Modifier modifier;
    /**
     * ORed with 1 at each call, so a stored 4 is passed on as 5, while 5 stays 5.
     */
    public final int changed;

    public ContentNodeLambda(TextContainerPanel textContainerPanel, Modifier modifier2, int changed) {
        super();
        this.owner = textContainerPanel;
        this.modifier = modifier2;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer outlineSliderComposer = (Composer) p1;
        ((Integer) p2).intValue();
        owner.OutlineSlider(
                modifier,
                outlineSliderComposer,
                O0_2.a(changed | 1)
        );
        return Unit.INSTANCE;
    }
}
