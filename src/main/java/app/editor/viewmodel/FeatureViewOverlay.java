/*
 * Holds a feature panel, a view type and saved changed flags, and on each call renders the panel's
 * speed view for that view type.
 */
package app.editor.viewmodel;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import com.draranor.editor.data.enums.EditorFeatureViewType;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class FeatureViewOverlay implements Function2 {
    public final EditorFeaturePanel owner;
    public final EditorFeatureViewType viewType;
    public final int changedFlags;

    public FeatureViewOverlay(EditorFeaturePanel owner, EditorFeatureViewType viewType, int changedFlags) {
        this.owner = owner;
        this.viewType = viewType;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer composerObj = (Composer) composer;
        ((Integer) changed).intValue();
        // The saved flags get their lowest bit set before updateChangedFlags, so 2 becomes 3. The
        // incoming changed argument must be an Integer but is not forwarded.
        int i = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
        this.owner.renderSpeed(this.viewType, composerObj, i);
        return Unit.INSTANCE;
    }
}
