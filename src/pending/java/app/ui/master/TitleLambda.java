/*
 * Wraps the owner's ReversingProgress with a captured state holder and back callback, so it can be
 * composed again with a fresh composer.
 */
package app.ui.master;

import runtime.ModeHelper;
import base.Unit;
import app.state.StateHolder;
import functions.Function2;
import functions.NoArgFunction;

public final class TitleLambda implements Function2 {
    public final EditorScreen owner;
    public final StateHolder title;
    public final NoArgFunction onBack;

    public TitleLambda(EditorScreen owner, StateHolder title, NoArgFunction onBack, int mask) {
        this.owner = owner;
        this.title = title;
        this.onBack = onBack;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        runtime.Composer composer = (runtime.Composer) composerArg;
        ((Integer) changedArg).getClass();
        // The flags come from the constant 1 on every call; changedArg is only cast.
        int changed = ModeHelper.updateChangedFlags(1);
        // The title is passed as the StateHolder itself, not as its current value, so
        // ReversingProgress reads the value when it runs.
        owner.ReversingProgress(title, onBack, composer, changed);
        return Unit.INSTANCE;
    }
}
