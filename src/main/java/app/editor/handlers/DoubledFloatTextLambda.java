/*
 * Renders a text row for TextStyleControls that shows twice the float held in a State. The Compose
 * runtime calls invoke with a Composer and a flags int. When the composer lets the group be
 * skipped, nothing is emitted; otherwise the doubled value becomes a plain-text item for the style
 * state's TextRow.
 */
package app.editor.handlers;

import app.editor.actions.TextToolbarModel;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DoubledFloatTextLambda implements Function2 {

    public final TextStyleControls owner;
    public final State value;

    public DoubledFloatTextLambda(TextStyleControls textStyleControls, State state2) {
        super();
        this.owner = textStyleControls;
        this.value = state2;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer slotValueTwoComposer = (Composer) p1;
        int i = (Integer) p2;
        // The first argument, parametersChanged, is true whenever the low two bits of the flags
        // are not 2, and bit 0 is passed as the flags. For example, i = 2 gives (false, 0), so the
        // composer may skip, while i = 3 gives (true, 1).
        if (!slotValueTwoComposer.shouldExecute((i & 3) != 2, i & 1)) {
            slotValueTwoComposer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        // The value is doubled before the int cast, and the cast truncates toward zero, so 2.7
        // becomes 5.4 and shows "5". A state value that is not a Number throws ClassCastException.
        owner.getStyleState().TextRow(
                TextToolbarModel.Companion.createPlainText(
                        String.valueOf((int) (((Number) value.getValue()).floatValue() * 2))
                ),
                owner.getStyleHelper().getSecondaryPadding(),
                slotValueTwoComposer,
                0
        );
        return Unit.INSTANCE;
    }
}
