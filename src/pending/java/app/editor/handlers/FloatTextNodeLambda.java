/*
 * Shows the float from the captured value as a whole number in a text row for TextContainerPanel.
 * When p allows execution, the number is passed with the text style helper's secondary padding to
 * the text renderer's TextRow; otherwise the composer skips to the end of the current group.
 */
package app.editor.handlers;

import app.editor.actions.TextToolbarModel;
import f0.Composer;
import f0.o0_2;
import Fc.Unit;
import Tc.Function2;

public final class FloatTextNodeLambda implements Function2 {

    public final TextContainerPanel owner;
    public final o0_2 value;

    public FloatTextNodeLambda(TextContainerPanel textContainerPanel, o0_2 state2) {
        super();
        this.owner = textContainerPanel;
        this.value = state2;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer widthValueText = (Composer) p1;
        int i = (Integer) p2;
        // p gets bit 0 of the flags and the (i & 3) != 2 test; i = 1 passes (1, true).
        if (!widthValueText.p(i & 1, (i & 3) != 2)) {
            widthValueText.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        // getValue must return a Number, or a ClassCastException is thrown. The int cast drops the
        // fraction, so 99.99 shows "99".
        owner.textRenderer.TextRow(
                TextToolbarModel.createPlainText(
                        String.valueOf((int) ((Number) value.getValue()).floatValue()))
                , owner.textStyleHelper.secondaryPadding,
                widthValueText,
                0
        );
        return Unit.INSTANCE;
    }
}
