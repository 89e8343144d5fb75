/*
 * A composable callback shared by four screens, where index decides both the owner's type and what
 * is rendered. Index 0 renders a TextEditorView input area, 1 a MediaPickerScreenView screen, 2 an
 * AudioView timeline, and any other value an IntermediateEffectsView effect list. Every branch
 * passes the given Composer and the flags from ModeHelper.updateFlags(1), and returns Unit.
 */
package app.editor.actions;

import app.bravevel.AudioView;
import compose.Composer;
import compose.ModeHelper;
import app.effects.IntermediateEffectsView;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import app.mediapicker.MediaPickerScreenView;

public final class ComposableUpdateSwitch implements Function2 {

    public final int index;

    public final Object owner;

    public ComposableUpdateSwitch(int selectedIndex, int index, Object owner) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object obj, Object obj1) {
        // The owner is cast per index with no type check, so an index that does not match the
        // owner's type throws ClassCastException on the first invoke; every index above 2, as well
        // as negative ones, falls into the effects branch.
        switch (index) {
            case 0: {
                TextEditorView owner = (TextEditorView) this.owner;
                Composer composer = (Composer) obj;
                ((Integer) obj1).intValue();
                int transition = ModeHelper.updateFlags(1);
                owner.renderInputArea(composer, transition);
                return Unit.INSTANCE;
            }
            case 1: {
                MediaPickerScreenView owner1 = (MediaPickerScreenView) this.owner;
                Composer composer = (Composer) obj;
                ((Integer) obj1).intValue();
                int transition1 = ModeHelper.updateFlags(1);
                owner1.renderScreen(composer, transition1);
                return Unit.INSTANCE;
            }
            case 2: {
                AudioView owner3 = (AudioView) this.owner;
                Composer composer = (Composer) obj;
                ((Integer) obj1).intValue();
                int transition2 = ModeHelper.updateFlags(1);
                owner3.renderTimeline(composer, transition2);
                return Unit.INSTANCE;
            }
            default: {
                IntermediateEffectsView owner4 = (IntermediateEffectsView) this.owner;
                Composer composer = (Composer) obj;
                ((Integer) obj1).intValue();
                int transition3 = ModeHelper.updateFlags(1);
                owner4.renderEffectList(composer, transition3);
                return Unit.INSTANCE;
            }
        }
    }

}
