/*
 * Replays the argument-free bottomSheetHost call on the Composer passed to invoke.
 */
package app.melririo.viewmodel;

import core.Unit;
import functions.Function2;
import runtime.Composer;
import runtime.ModeHelper;

public final class ComposableRecomposeLambda3 implements Function2 {
    public final SoundAudioSheetView viewModel;

    public ComposableRecomposeLambda3(SoundAudioSheetView viewModel, int changed) {
        this.viewModel = viewModel;
    }

    public Object invoke(Object composerObj, Object changedObj) {
        Composer composer = (Composer) composerObj;
        // Only the view model is kept, and the flags are always updateChangedFlags(1).
        viewModel.bottomSheetHost(composer, ModeHelper.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
