/*
 * Shows the float from the captured value as a whole number in a text row for TextAdjustPanel.
 * When p allows execution, the number is passed with the helper's secondary padding to the
 * stateHolder's TextRow; otherwise the composer skips to the end of the current group.
 */
package app.editor.handlers;

import app.editor.actions.TextToolbarModel;
import f0.Composer;
import f0.o0_2;
import Fc.Unit;
import Tc.Function2;

public final class FloatTextSlotLambda implements Function2 {

    public final TextAdjustPanel owner;
    public final o0_2 value;

    public FloatTextSlotLambda(TextAdjustPanel textAdjustPanel, o0_2 state2) {
        super();
        this.owner = textAdjustPanel;
        this.value = state2;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer widthValueComposer = (Composer) p1;
        int i = (Integer) p2;
        // p gets bit 0 of the flags and the (i & 3) != 2 test; i = 2 passes (0, false).
        if (!widthValueComposer.p(i & 1, (i & 3) != 2)) {
            widthValueComposer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        // getValue must return a Number, or a ClassCastException is thrown. The int cast drops the
        // fraction toward zero, so 0.9 shows "0".
        owner.stateHolder.TextRow(
                TextToolbarModel.createPlainText(
                        String.valueOf((int) ((Number) value.getValue()).floatValue())
                ),
                owner.containerHelper.secondaryPadding,
                widthValueComposer,
                0
        );
        return Unit.INSTANCE;
    }
}
