/*
 * A restart callback that re-renders the panel's feature toolbar for the captured view type,
 * taking a Composer and an Integer.
 */
package app.editor.viewmodel;

import Fc.Unit;
import Tc.Function2;
import com.draranor.editor.data.enums.EditorFeatureViewType;
import f0.Composer;
import f0.RecomposeScopeImplKt;

public final class FeatureViewCallbackH implements Function2 {
    public final int flags;
    public final EditorFeatureViewType viewType;
    public final EditorFeaturePanel owner;

    public FeatureViewCallbackH(EditorFeaturePanel editorFeaturePanel, EditorFeatureViewType editorFeatureViewType, int i) {
        this.owner = editorFeaturePanel;
        this.viewType = editorFeatureViewType;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        ((Integer) p2).intValue();
        // The stored flags get their lowest bit set before updateChangedFlags, e.g. 6 becomes 7
        // and 7 stays 7. A non-Integer second argument throws at the cast.
        this.owner.renderFeatureToolbar(this.viewType, (Composer) p1, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
        return Unit.INSTANCE;
    }
}
