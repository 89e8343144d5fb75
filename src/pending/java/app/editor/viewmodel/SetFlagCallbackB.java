/*
 * A restart callback that re-renders the screen's output type toggle with the stored flags and
 * their lowest bit set, e.g. 2 becomes 3. A non-Integer second argument throws.
 */
package app.editor.viewmodel;

import Fc.Unit;
import Tc.Function2;
import f0.Composer;
import f0.RecomposeScopeImplKt;

public final class SetFlagCallbackB implements Function2 {
    public final EditorScreen owner;
    public final int flags;

    public SetFlagCallbackB(EditorScreen editorScreen, int i) {
        this.owner = editorScreen;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        ((Integer) p2).intValue();
        this.owner.renderOutputTypeToggle((Composer) p1, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
        return Unit.INSTANCE;
    }
}
