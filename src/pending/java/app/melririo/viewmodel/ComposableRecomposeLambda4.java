/*
 * Captures a modifier, two MutableState values and the flags so that textInputField can be called
 * again with a new Composer.
 */
package app.melririo.viewmodel;

import core.Unit;
import functions.Function2;
import runtime.Composer;
import runtime.ModeHelper;
import runtime.MutableState;

public final class ComposableRecomposeLambda4 implements Function2 {
    public final SoundAudioSheetView viewModel;
    public final androidx.compose.ui.d_2 modifier;
    public final MutableState stateA;
    public final MutableState stateB;
    public final int flags;

    /**
     * The modifier is stored as given and passed on unchanged; no default is substituted for it.
     */
    public ComposableRecomposeLambda4(SoundAudioSheetView viewModel, androidx.compose.ui.d_2 modifier, MutableState stateA, MutableState stateB, int flags) {
        this.viewModel = viewModel;
        this.modifier = modifier;
        this.stateA = stateA;
        this.stateB = stateB;
        this.flags = flags;
    }

    public Object invoke(Object composerObj, Object changedObj) {
        Composer composer = (Composer) composerObj;
        // The arguments follow the constructor order of modifier, stateA, stateB, and the flags
        // get bit 1 set before conversion.
        viewModel.textInputField(modifier, stateA, stateB, composer, ModeHelper.updateChangedFlags(flags | 1));
        return Unit.INSTANCE;
    }
}
