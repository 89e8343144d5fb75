/*
 * Renders a text row for TextStyleControls that shows the float held in a State as a whole number.
 * When the composer allows execution, the number goes to the style state's TextRow with the
 * helper's secondary padding; otherwise the composer skips to the end of the current group.
 */
package app.editor.handlers;

import app.editor.actions.TextToolbarModel;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class FloatTextSlotTwoLambda implements Function2 {

    public final TextStyleControls owner;
    public final State value;

    public FloatTextSlotTwoLambda(TextStyleControls textStyleControls, State state2) {
        super();
        this.owner = textStyleControls;
        this.value = state2;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer stepperValueComposer = (Composer) p1;
        int i = (Integer) p2;
        // The gate uses (i & 3) != 2 as parametersChanged and i & 1 as the flags, so i = 2 gives
        // (false, 0) and may skip.
        if (!stepperValueComposer.shouldExecute((i & 3) != 2, i & 1)) {
            stepperValueComposer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        // The int cast drops the fraction toward zero, so 12.9 shows "12" and -0.5 shows "0". By
        // Java's cast rules, NaN shows "0".
        owner.getStyleState().TextRow(
                TextToolbarModel.Companion.createPlainText(
                        String.valueOf((int) ((Number) value.getValue()).floatValue())
                ),
                owner.getStyleHelper().getSecondaryPadding(),
                stepperValueComposer,
                0
        );
        return Unit.INSTANCE;
    }
}
