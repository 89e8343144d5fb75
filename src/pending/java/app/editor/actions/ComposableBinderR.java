/*
 * A two-argument composable callback that takes a Composer and an Integer. It renders the owner
 * TextEditorView's overlay by passing that composer and the flags from ModeHelper.updateFlags(1)
 * to renderOverlay, then returns Unit.
 */
package app.editor.actions;

import compose.Composer;
import compose.ModeHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposableBinderR implements Function2 {

    public final TextEditorView owner;

    public ComposableBinderR(TextEditorView owner, int index) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object obj, Object obj1) {
        Composer composer = (Composer) obj;
        ((Integer) obj1).intValue();
        int transition = ModeHelper.updateFlags(1);
        owner.renderOverlay(composer, transition);
        return Unit.INSTANCE;
    }
}
