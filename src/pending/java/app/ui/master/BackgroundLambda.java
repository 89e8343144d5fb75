/*
 * Replays the owner's ActionButton with the captured dismiss callback, acting as a
 * composer-and-flags function that returns Unit.
 */
package app.ui.master;

import runtime.Composer;
import runtime.ModeHelper;
import base.Unit;
import functions.Function2;
import functions.NoArgFunction;

public final class BackgroundLambda implements Function2 {
    public final EditorScreen owner;
    public final NoArgFunction onDismiss;
    public final int flags;

    public BackgroundLambda(EditorScreen owner, NoArgFunction onDismiss, int flags) {
        this.owner = owner;
        this.onDismiss = onDismiss;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // The flags stored at construction get bit 0 forced on before
        // ModeHelper.updateChangedFlags, so flags 6 becomes 7; changedArg only goes through an
        // Integer cast.
        int changed = ModeHelper.updateChangedFlags(flags | 1);
        owner.ActionButton(onDismiss, composer, changed);
        return Unit.INSTANCE;
    }
}
