/*
 * Re-invokes the owner's Indicator through the composer-and-flags function interface.
 */
package app.ui.master;

import runtime.Composer;
import runtime.ModeHelper;
import base.Unit;
import functions.Function2;

public final class TrailingLambda implements Function2 {
    public final EditorScreen owner;
    public final int flags;

    public TrailingLambda(EditorScreen owner, int flags) {
        this.owner = owner;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // Bit 0 is ORed into the stored flags before ModeHelper.updateChangedFlags, so 0 becomes 1
        // and 4 becomes 5.
        int changed = ModeHelper.updateChangedFlags(flags | 1);
        owner.Indicator(composer, changed);
        return Unit.INSTANCE;
    }
}
