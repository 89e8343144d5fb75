/*
 * Re-renders the editor screen's title field, passing the saved changedFlags with the lowest bit
 * set through updateChangedFlags; for example, saved 2 becomes 3. The changed argument must be an
 * Integer and is otherwise unused.
 */
package app.editor.viewmodel;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ToolbarHandler implements Function2 {
    public final EditorScreen owner;
    public final int changedFlags;

    public ToolbarHandler(EditorScreen owner, int i) {
        this.owner = owner;
        this.changedFlags = i;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer composerObj = (Composer) composer;
        ((Integer) changed).intValue();

        this.owner.renderTitleField(composerObj, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
        return Unit.INSTANCE;
    }
}
