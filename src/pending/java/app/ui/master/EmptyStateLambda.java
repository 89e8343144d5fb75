/*
 * Wraps the owner's Placeholder so it can be called again with a composer; it captures nothing
 * else.
 */
package app.ui.master;

import runtime.Composer;
import runtime.ModeHelper;
import base.Unit;
import functions.Function2;

public final class EmptyStateLambda implements Function2 {
    public final EditorScreen owner;

    public EmptyStateLambda(EditorScreen owner, int mask) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // The constant 1 is always passed through ModeHelper.updateChangedFlags; changedArg is not
        // used beyond its Integer cast.
        int changed = ModeHelper.updateChangedFlags(1);
        owner.Placeholder(composer, changed);
        return Unit.INSTANCE;
    }
}
