/*
 * Calls the owner's RenderContent again with the given composer and the captured changed bits,
 * with bit 0 set. The incoming flags are unboxed, which throws on null, but are not passed on.
 */
package app.editor.handlers;

import f0.Composer;
import f0.O0_2;
import Fc.Unit;
import Tc.Function2;

public final class ChangedNodeLambda implements Function2 {

    public final TextStyleControls owner;
    /**
     * Fixed at construction; invoke ORs in 1, so 4 becomes 5 and 5 stays 5.
     */
    public final int changed;

    public ChangedNodeLambda(TextStyleControls textStyleControls, int changed) {
        super();
        this.owner = textStyleControls;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer contentComposer = (Composer) p1;
        ((Integer) p2).intValue();
        owner.RenderContent(
                contentComposer,
                O0_2.a(changed | 1)
        );
        return Unit.INSTANCE;
    }
}
