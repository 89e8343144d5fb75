/*
 * Re-composes the owner's PlayPauseButton with a captured checked value and a one-argument change
 * callback.
 */
package app.ui.master;

import runtime.Composer;
import runtime.ModeHelper;
import base.Unit;
import functions.Function1;
import functions.Function2;

public final class ToggleVisibilityLambda implements Function2 {
    public final EditorScreen owner;
    /**
     * The checked value is fixed at construction, so showing a different state needs a new
     * instance.
     */
    public final boolean checked;
    public final Function1 onCheckedChange;

    public ToggleVisibilityLambda(EditorScreen owner, boolean checked, Function1 onCheckedChange, int mask) {
        this.owner = owner;
        this.checked = checked;
        this.onCheckedChange = onCheckedChange;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // The constant 1 is the source of the flags, regardless of changedArg.
        int changed = ModeHelper.updateChangedFlags(1);
        owner.PlayPauseButton(checked, onCheckedChange, composer, changed);
        return Unit.INSTANCE;
    }
}
