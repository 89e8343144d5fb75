/*
 * Composable content for a TextEditorView's bottom panel. Unless the composer allows skipping, it
 * renders the owner's text input at a scaled width of 263 and height 0, with no modifier or
 * padding specs.
 */
package app.editor.actions;

import compose.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import app.AppSettings;

public final class ComposableBottomPanel implements Function2 {

    public final TextEditorView owner;

    public ComposableBottomPanel(TextEditorView owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object obj, Object obj1) {
        Composer composer = (Composer) obj;
        int transition = (Integer) obj1;
        // Bit 0 of the flags, and whether the low two bits differ from 2, decide through
        // shouldExecute whether to render; when it returns false, the group is skipped.
        if (composer.shouldExecute(transition & 1, (transition & 3) != 2)) {
            float width = AppSettings.scaleDimension(263.0F);
            owner.renderTextInput(width, 0.0F, null, null, null, composer, 0, 30);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
