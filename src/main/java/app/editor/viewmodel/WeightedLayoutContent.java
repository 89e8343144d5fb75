/*
 * Re-renders the editor screen's weighted box, using the layout weight element captured at
 * construction.
 */
package app.editor.viewmodel;

import androidx.compose.foundation.layout.LayoutWeightElement;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class WeightedLayoutContent implements Function2 {
    public final EditorScreen owner;
    public final LayoutWeightElement weightElement;
    public final int changedFlags;

    public WeightedLayoutContent(EditorScreen owner, LayoutWeightElement element, int flags) {
        this.owner = owner;
        this.weightElement = element;
        this.changedFlags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer composerObj = (Composer) composer;
        ((Integer) changed).getClass();
        // The saved flags get their lowest bit set before updateChangedFlags, so 4 becomes 5. The
        // changed argument only has to be an Integer.
        int i = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
        this.owner.renderWeightedBox(this.weightElement, composerObj, i);
        return Unit.INSTANCE;
    }
}
