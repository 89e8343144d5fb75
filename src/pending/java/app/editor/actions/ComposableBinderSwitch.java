/*
 * A composable callback that takes a Composer and an Integer, where index picks the target. Index
 * 0 renders the TextEditorView container, and any other index renders the MediaPickerScreenView
 * action button. Both paths pass the composer and the flags from ModeHelper.updateFlags(1), then
 * return Unit.
 */
package app.editor.actions;

import compose.Composer;
import compose.ModeHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import app.mediapicker.MediaPickerScreenView;

public final class ComposableBinderSwitch implements Function2 {

    public final int index;

    public final Object owner;

    public ComposableBinderSwitch(int selectedIndex, int index, Object owner) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object obj, Object obj1) {
        // The owner is cast according to index with no type check, so the index given at
        // construction must match the owner's type or invoke throws ClassCastException.
        switch (index) {
            case 0: {
                TextEditorView owner = (TextEditorView) this.owner;
                Composer composer = (Composer) obj;
                ((Integer) obj1).intValue();
                int transition = ModeHelper.updateFlags(1);
                owner.renderContainer(composer, transition);
                return Unit.INSTANCE;
            }
            default: {
                MediaPickerScreenView owner1 = (MediaPickerScreenView) this.owner;
                Composer composer = (Composer) obj;
                ((Integer) obj1).intValue();
                int transition1 = ModeHelper.updateFlags(1);
                owner1.renderActionButton(composer, transition1);
                return Unit.INSTANCE;
            }
        }
    }

}
