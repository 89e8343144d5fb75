/*
 * A composable callback for two owner types, selected by index. For a TextEditorView it renders
 * the toolbar with flags 0 unless the composer reports that the group can be skipped. For an
 * EditorDialog it calls render with the flags from ModeHelper.updateFlags(1).
 */
package app.editor.actions;

import compose.Composer;
import compose.ModeHelper;
import dialog.EditorDialog;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposableToolbarLambda implements Function2 {

    public final int index;

    public final Object owner;

    /**
     * Each constructor sets index from the owner type, so the cast in invoke matches: a
     * TextEditorView owner always gets 0.
     */
    public ComposableToolbarLambda(TextEditorView owner) {
        this.index = 0;
        this.owner = owner;
    }

    /**
     * An EditorDialog owner always gets index 1, which routes it to the default branch.
     */
    public ComposableToolbarLambda(EditorDialog owner, int index) {
        this.index = 1;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object obj, Object obj1) {
        switch (index) {
            case 0: {
                TextEditorView owner = (TextEditorView) this.owner;
                Composer composer = (Composer) obj;
                int transition = (Integer) obj1;
                // Bit 0 and whether the low two bits differ from 2 go to shouldExecute; when it
                // returns false the toolbar is not rendered and the group is skipped.
                if (composer.shouldExecute(transition & 1, (transition & 3) != 2)) {
                    owner.renderToolbar(composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            default: {
                EditorDialog dialog = (EditorDialog) this.owner;
                Composer composer = (Composer) obj;
                ((Integer) obj1).intValue();
                int transition1 = ModeHelper.updateFlags(1);
                dialog.render(composer, transition1);
                return Unit.INSTANCE;
            }
        }
    }

}
