/*
 * Re-renders a dialog's submit button, passing the callback captured at construction and the saved
 * changed flags with the lowest bit set. For example, saved 0 becomes 1 before updateChangedFlags.
 * The changed argument only has to be an Integer.
 */
package app.editor.viewmodel;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ActionSlot implements Function2 {
    public final EditorDialogView owner;
    public final Function0 action;
    public final int changedFlags;

    public ActionSlot(EditorDialogView owner, Function0 callback, int i) {
        this.owner = owner;
        this.action = callback;
        this.changedFlags = i;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer composerObj = (Composer) composer;
        ((Integer) changed).intValue();
        int i = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
        this.owner.SubmitButton(this.action, composerObj, i);
        return Unit.INSTANCE;
    }
}
