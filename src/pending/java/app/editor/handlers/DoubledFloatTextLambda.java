package app.editor.handlers;

import app.editor.actions.TextToolbarModel;
import f0.Composer;
import f0.o0_2;
import Fc.Unit;
import Tc.Function2;

/**
 * Shows twice a state value, truncated to an int, through the TextStyleControls styleState.
 */
public final class DoubledFloatTextLambda implements Function2 {

    public final TextStyleControls owner;
    public final o0_2 value;

    public DoubledFloatTextLambda(TextStyleControls textStyleControls, o0_2 state2) {
        super();
        this.owner = textStyleControls;
        this.value = state2;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer slotValueTwoComposer = (Composer) p1;
        int i = (Integer) p2;
        // A false result from p skips the group without drawing.
        if (!slotValueTwoComposer.p(i & 1, (i & 3) != 2)) {
            slotValueTwoComposer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        // Doubling happens before truncation: 12.6 gives 25.2 and shows "25", not 24.
        owner.styleState.TextRow(
                TextToolbarModel.createPlainText(
                        String.valueOf((int) (((Number) value.getValue()).floatValue() * 2))
                ),
                owner.styleHelper.secondaryPadding,
                slotValueTwoComposer,
                0
        );
        return Unit.INSTANCE;
    }
}
