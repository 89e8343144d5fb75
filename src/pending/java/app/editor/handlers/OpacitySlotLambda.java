package app.editor.handlers;

import app.editor.actions.TextToolbarModel;
import app.editor.toolmenu.ButtonConstants;
import f0.Composer;
import Fc.Unit;
import Tc.Function2;

/**
 * Draws the Opacity toolbar row for TextStyleControls through its styleState.
 */
public final class OpacitySlotLambda implements Function2 {

    public final TextStyleControls owner;

    public OpacitySlotLambda(TextStyleControls textStyleControls) {
        super();
        this.owner = textStyleControls;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer menuComposer = (Composer) p1;
        int i = (Integer) p2;
        // p2 = 2 passes false as p's second argument and any other low-two-bit value passes true;
        // a false result skips the row.
        if (menuComposer.p(i & 1, (i & 3) != 2)) {
            owner.styleState.ClickableRow(
                    TextToolbarModel.createIconItem(ButtonConstants.OPACITY, "Opacity"),
                    owner.styleHelper.primaryPadding,
                    null,
                    menuComposer,
                    0,
                    4
            );
        } else {
            menuComposer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
