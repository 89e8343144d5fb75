/*
 * Re-renders the editor screen's control row, passing the saved changedFlags with the lowest bit
 * set through updateChangedFlags; for example, saved 8 becomes 9. The changed argument must be an
 * Integer and is otherwise ignored.
 */
package app.editor.viewmodel;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ToolbarUpdate implements Function2 {
    public final EditorScreen owner;
    public final int changedFlags;

    public ToolbarUpdate(EditorScreen owner, int i) {
        this.owner = owner;
        this.changedFlags = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        this.owner.renderControlRow(composer, RecomposeScopeImplKt.updateChangedFlags(1 | this.changedFlags));
        return Unit.INSTANCE;
    }
}
