/*
 * Re-renders the editor screen's main layout with the two layout holders captured at construction,
 * passed in first-then-second order. The saved flags get their lowest bit set before
 * updateChangedFlags, so 8 becomes 9, and the changed argument only has to be an Integer.
 */
package app.editor.viewmodel;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PairedSlot implements Function2 {
    public final EditorScreen owner;
    public final n0.LayoutHolder first;
    public final n0.LayoutHolder second;
    public final int changedFlags;

    public PairedSlot(EditorScreen owner, n0.LayoutHolder layoutHolder, n0.LayoutHolder layoutHolder2, int i) {
        this.owner = owner;
        this.first = layoutHolder;
        this.second = layoutHolder2;
        this.changedFlags = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        this.owner.renderMainLayout(this.first, this.second, composer, RecomposeScopeImplKt.updateChangedFlags(1 | this.changedFlags));
        return Unit.INSTANCE;
    }
}
