/*
 * Holds every argument of a TextEditorView.renderTextInput call so the call can be replayed later
 * as a Composer callback. On invoke it recomputes the stored changed flags through
 * ModeHelper.updateFlags and passes all stored values, together with the supplied composer, back
 * to renderTextInput.
 */
package app.editor.actions;

import compose.Composer;
import compose.ModeHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import layout.PaddingSpec;
import ui.ModifierSpec;

public final class ComposableParamsWrapper implements Function2 {

    public final TextEditorView owner;

    public final float width;

    public final float height;

    public final ModifierSpec modifier;

    public final PaddingSpec paddingStart;

    public final PaddingSpec paddingEnd;

    public final int changed;

    public final int defaults;

    public ComposableParamsWrapper(TextEditorView owner, float width, float height, ModifierSpec modifier, PaddingSpec paddingStart, PaddingSpec paddingEnd, int currentState, int selectedIndex) {
        this.owner = owner;
        this.width = width;
        this.height = height;
        this.modifier = modifier;
        this.paddingStart = paddingStart;
        this.paddingEnd = paddingEnd;
        // The constructor's last two arguments map by position, currentState to changed and
        // selectedIndex to defaults, so callers must keep that order.
        this.changed = currentState;
        this.defaults = selectedIndex;
    }

    @Override
    public final Object invoke(Object obj, Object obj1) {
        Composer composer = (Composer) obj;
        ((Integer) obj1).intValue();
        // OR-ing with 1 sets the lowest bit before updateFlags, so a stored changed value of 4
        // goes in as 5 and a value of 5 stays 5.
        int transition = ModeHelper.updateFlags(changed | 1);
        owner.renderTextInput(width, height, modifier, paddingStart, paddingEnd, composer, transition, defaults);
        return Unit.INSTANCE;
    }
}
