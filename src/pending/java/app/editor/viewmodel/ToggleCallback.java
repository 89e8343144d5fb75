/*
 * A restart callback that re-renders one dialog option item with the captured string, enabled flag
 * and done callback, passing the constant 1 through updateChangedFlags. A non-Integer second
 * argument throws at the cast.
 */
package app.editor.viewmodel;

import Fc.Unit;
import Tc.Function0;
import Tc.Function2;
import f0.Composer;
import f0.RecomposeScopeImplKt;

public final class ToggleCallback implements Function2 {
    public final EditorDialogView owner;
    public final String $resId;
    public final boolean $enabled;
    /**
     * Handed to OptionItem unchanged as the item's done action; invoke never calls it itself.
     */
    public final Function0 $onDone;

    public ToggleCallback(EditorDialogView editorDialogView, String str, boolean z, Function0 function0, int i) {
        this.owner = editorDialogView;
        this.$resId = str;
        this.$enabled = z;
        this.$onDone = function0;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        ((Integer) p2).intValue();
        this.owner.OptionItem(this.$resId, this.$enabled, this.$onDone, (Composer) p1, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
