/*
 * Holds a feature panel, a view type and saved changed flags, and on each call renders the panel's
 * volume view for that view type.
 */
package app.editor.viewmodel;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import com.draranor.editor.data.enums.EditorFeatureViewType;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class FeatureViewContent implements Function2 {
    public final EditorFeaturePanel owner;
    public final EditorFeatureViewType viewType;
    public final int changedFlags;

    public FeatureViewContent(EditorFeaturePanel owner, EditorFeatureViewType viewType, int changedFlags) {
        this.owner = owner;
        this.viewType = viewType;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer composerObj = (Composer) composer;
        ((Integer) changed).intValue();
        // The saved flags get their lowest bit set before updateChangedFlags, so 4 becomes 5. The
        // incoming changed value only has to be an Integer and is otherwise ignored.
        int i = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        this.owner.renderVolume(this.viewType, composerObj, i);
        return Unit.INSTANCE;
    }

}
