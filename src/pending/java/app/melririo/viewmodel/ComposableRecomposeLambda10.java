/*
 * Replays SoundAudioSheetView.audioListSection with the captured volume and item list on the
 * Composer it is invoked with, then returns Unit.
 */
package app.melririo.viewmodel;

import core.Unit;
import functions.Function2;
import runtime.Composer;
import runtime.ModeHelper;

import java.util.List;

public final class ComposableRecomposeLambda10 implements Function2 {
    public final SoundAudioSheetView viewModel;
    public final float volume;
    public final List items;

    public ComposableRecomposeLambda10(SoundAudioSheetView viewModel, float volume, List items, int changed) {
        this.viewModel = viewModel;
        this.volume = volume;
        this.items = items;
    }

    public Object invoke(Object composerObj, Object changedObj) {
        Composer composer = (Composer) composerObj;
        // The flags are fixed at updateChangedFlags(1) and are not derived from the constructor's
        // changed value.
        viewModel.audioListSection(this.volume, this.items, composer, ModeHelper.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
