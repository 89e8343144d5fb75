/*
 * Emits the Opacity icon row for TextStyleControls. When the composer allows execution, an icon
 * item labelled "Opacity" is passed with the helper's primary padding to the style state's
 * ClickableRow; otherwise the composer skips to the end of the current group.
 */
package app.editor.handlers;

import app.editor.actions.TextToolbarModel;
import app.editor.toolmenu.ButtonConstants;
import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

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
        // The gate is the same as in the text-row lambdas: parametersChanged is (i & 3) != 2 and
        // the flags are i & 1.
        if (menuComposer.shouldExecute((i & 3) != 2, i & 1)) {
            // The null argument and the trailing 0 and 4 are fixed; only the composer changes from
            // one call to the next.
            owner.getStyleState().ClickableRow(
                    TextToolbarModel.Companion.createIconItem(ButtonConstants.OPACITY, "Opacity"),
                    owner.getStyleHelper().getPrimaryPadding(),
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
