/*
 * Re-runs the owner's ItemWithAction for one indexed row, using the captured editor state and
 * toggle callback.
 */
package app.ui.master;

import runtime.Composer;
import runtime.ModeHelper;
import base.Unit;
import editor.EditorState;
import functions.Function2;
import functions.NoArgFunction;

public final class ToggleRowLambda implements Function2 {
    public final EditorScreen owner;
    public final EditorState state;
    public final NoArgFunction onToggle;
    public final int index;

    public ToggleRowLambda(EditorScreen owner, EditorState state, NoArgFunction onToggle, int mask, int index) {
        this.owner = owner;
        this.state = state;
        this.onToggle = onToggle;
        this.index = index;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // The flags are built from the constant 1 rather than from changedArg.
        int changed = ModeHelper.updateChangedFlags(1);
        // The index goes after the flags, so each instance targets the row it was built for.
        owner.ItemWithAction(state, onToggle, composer, changed, this.index);
        return Unit.INSTANCE;
    }
}
