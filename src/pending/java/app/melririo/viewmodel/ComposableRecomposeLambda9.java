/*
 * Replays emptyFavouritesPlaceholder with the captured volume on the Composer passed in, using
 * fixed flags from updateChangedFlags(1).
 */
package app.melririo.viewmodel;

import core.Unit;
import functions.Function2;
import runtime.Composer;
import runtime.ModeHelper;

public final class ComposableRecomposeLambda9 implements Function2 {
    public final SoundAudioSheetView viewModel;
    public final float volume;

    public ComposableRecomposeLambda9(SoundAudioSheetView viewModel, float volume, int changed) {
        this.viewModel = viewModel;
        this.volume = volume;
    }

    /**
     * The volume is a primitive float copied at construction, so later changes to the caller's
     * value are not seen.
     */
    public Object invoke(Object composerObj, Object changedObj) {
        Composer composer = (Composer) composerObj;
        viewModel.emptyFavouritesPlaceholder(this.volume, composer, ModeHelper.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
