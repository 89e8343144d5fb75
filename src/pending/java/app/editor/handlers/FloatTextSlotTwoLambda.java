package app.editor.handlers;

import app.editor.actions.TextToolbarModel;
import f0.Composer;
import f0.o0_2;
import Fc.Unit;
import Tc.Function2;

/**
 * Displays a state value, truncated to an int, through the TextStyleControls styleState.
 */
public final class FloatTextSlotTwoLambda implements Function2 {

    public final TextStyleControls owner;
    public final o0_2 value;

    public FloatTextSlotTwoLambda(TextStyleControls textStyleControls, o0_2 state2) {
        super();
        this.owner = textStyleControls;
        this.value = state2;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer stepperValueComposer = (Composer) p1;
        int i = (Integer) p2;
        // When p returns false the group is skipped and nothing is drawn.
        if (!stepperValueComposer.p(i & 1, (i & 3) != 2)) {
            stepperValueComposer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        // Unlike DoubledFloatTextLambda, the value is not doubled: 12.6 shows "12".
        owner.styleState.TextRow(
                TextToolbarModel.createPlainText(
                        String.valueOf((int) ((Number) value.getValue()).floatValue())
                ),
                owner.styleHelper.secondaryPadding,
                stepperValueComposer,
                0
        );
        return Unit.INSTANCE;
    }
}
