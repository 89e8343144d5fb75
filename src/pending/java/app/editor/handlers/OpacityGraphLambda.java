/*
 * Emits the Opacity icon row for TextAdjustPanel. When p allows execution, an icon item labelled
 * "Opacity" is passed with the helper's primary padding to the stateHolder's ClickableRow;
 * otherwise the composer skips to the end of the current group.
 */
package app.editor.handlers;

import app.editor.actions.TextToolbarModel;
import app.editor.toolmenu.ButtonConstants;
import f0.Composer;
import Fc.Unit;
import Tc.Function2;

public final class OpacityGraphLambda implements Function2 {

    public final TextAdjustPanel owner;

    public OpacityGraphLambda(TextAdjustPanel textAdjustPanel) {
        super();
        this.owner = textAdjustPanel;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer largeToolbarComposer = (Composer) p1;
        int i = (Integer) p2;
        // p gets bit 0 of the flags and the (i & 3) != 2 test; i = 2 passes (0, false), and i = 3
        // passes (1, true).
        if (largeToolbarComposer.p(i & 1, (i & 3) != 2)) {
            // The null argument and the trailing 0 and 4 are fixed; only the composer changes from
            // one call to the next.
            owner.stateHolder.ClickableRow(
                    TextToolbarModel.createIconItem(ButtonConstants.OPACITY, "Opacity"),
                    owner.containerHelper.primaryPadding,
                    null,
                    largeToolbarComposer,
                    0,
                    4);
        } else {
            largeToolbarComposer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
