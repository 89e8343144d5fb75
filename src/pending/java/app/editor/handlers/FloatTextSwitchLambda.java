/*
 * Serves two callers from one Function2 class, chosen by kind. Kind 0, set by the
 * TextContainerPanel constructor, shows the captured state's float as a whole number in a text row
 * when p allows it. Kind 1, set by the EditorScreen constructor, passes the captured layout and
 * the composer to renderScreen. The value field holds either object, and each branch casts it to
 * the type its constructor stored.
 */
package app.editor.handlers;

import app.editor.viewmodel.EditorScreen;
import app.editor.actions.TextToolbarModel;
import f0.Composer;
import f0.O0_2;
import f0.o0_2;
import n0.e_2;
import Fc.Unit;
import Tc.Function2;

public final class FloatTextSwitchLambda implements Function2 {

    /**
     * The value is 0 for the TextContainerPanel form and 1 for the EditorScreen form; any value
     * other than 0 takes the default branch.
     */
    public final int kind;
    public final Object owner;
    /**
     * The object's type depends on kind, so reading it under the other kind's type throws
     * ClassCastException.
     */
    public final Object value;

    public FloatTextSwitchLambda(TextContainerPanel owner, o0_2 state2) {
        super();
        this.kind = 0;
        this.owner = owner;
        this.value = state2;
    }

    // Constructor for case 1 (EditorScreen)
    public FloatTextSwitchLambda(EditorScreen owner, e_2 layout, int ignored) {
        super();
        this.kind = 1;
        this.owner = owner;
        this.value = layout;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (kind) {
            case 0:
                TextContainerPanel panel = (TextContainerPanel) owner;
                o0_2 state = (o0_2) value;
                Composer sizeValueText = (Composer) p1;
                int i = (Integer) p2;
                // p gets bit 0 of the flags and the (i & 3) != 2 test. The int cast truncates, so
                // 18.7 shows "18".
                if (sizeValueText.p(i & 1, (i & 3) != 2)) {
                    panel.textRenderer.TextRow(
                            TextToolbarModel.createPlainText(
                                    String.valueOf((int) ((Number) state.getValue()).floatValue())),
                            panel.textStyleHelper.secondaryPadding,
                            sizeValueText, 0);
                } else {
                    sizeValueText.skipToGroupEnd();
                }
                return Unit.INSTANCE;

            default:
                EditorScreen screen = (EditorScreen) owner;
                Composer searchViewContentComposer = (Composer) p1;
                ((Integer) p2).getClass();
                // The flags are only checked to be a non-null Integer. The screen is given
                // O0_2.a(7) on every call, not O0_2.a(1) as in the other forwarding lambdas.
                screen.renderScreen(
                        (e_2) value,
                        searchViewContentComposer,
                        O0_2.a(7));
                return Unit.INSTANCE;
        }
    }
}
