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

public final class FloatTextGraphLambda implements Function2 {

    public final TextAdjustPanel owner;
    public final o0_2 value;

    public FloatTextGraphLambda(TextAdjustPanel textAdjustPanel, o0_2 state2) {
        super();
        this.owner = textAdjustPanel;
        this.value = state2;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer slotValueComposer = (Composer) p1;
        int i = (Integer) p2;
        // p gets bit 0 of the flags and the (i & 3) != 2 test; i = 2 passes (0, false).
        if (!slotValueComposer.p(i & 1, (i & 3) != 2)) {
            slotValueComposer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        // getValue must return a Number, or a ClassCastException is thrown. The int cast truncates
        // toward zero, so 7.8 shows "7".
        owner.stateHolder.TextRow(
                TextToolbarModel.createPlainText(
                        String.valueOf((int) ((Number) value.getValue()).floatValue())),
                owner.containerHelper.secondaryPadding,
                slotValueComposer,
                0
        );
        return Unit.INSTANCE;
    }
}
