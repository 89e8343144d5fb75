/*
 * A composable callback that takes a Composer and an Integer and calls the owner TextEditorView's
 * renderActionButtons with that composer and the flags from ModeHelper.updateFlags(1), returning
 * Unit.
 */
package app.editor.actions;

import compose.Composer;
import compose.ModeHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposableIntUpdater implements Function2 {

    public final TextEditorView owner;

    public ComposableIntUpdater(TextEditorView owner, int index) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object obj, Object obj1) {
        Composer composer = (Composer) obj;
        ((Integer) obj1).intValue();
        int transition = ModeHelper.updateFlags(1);
        owner.renderActionButtons(composer, transition);
        return Unit.INSTANCE;
    }
}
