/*
 * Re-invokes the owner's LoadingIcon with only a composer and flags, through the
 * composer-and-flags function interface.
 */
package app.ui.master;

import runtime.Composer;
import runtime.ModeHelper;
import base.Unit;
import functions.Function2;

public final class PlaceholderLambda implements Function2 {
    public final EditorScreen owner;
    public final int flags;

    public PlaceholderLambda(EditorScreen owner, int flags) {
        this.owner = owner;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // The stored flags get bit 0 set, so flags 2 becomes 3 before conversion.
        int changed = ModeHelper.updateChangedFlags(flags | 1);
        owner.LoadingIcon(composer, changed);
        return Unit.INSTANCE;
    }
}
