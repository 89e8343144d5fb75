/*
 * Replays topBar with the stored NoArgFunction content. The content is handed to topBar and is not
 * invoked here.
 */
package app.melririo.viewmodel;

import core.Unit;
import functions.Function2;
import functions.NoArgFunction;
import runtime.Composer;
import runtime.ModeHelper;

public final class ComposableRecomposeLambda5 implements Function2 {
    public final NoArgFunction content;
    public final SoundAudioSheetView viewModel;

    public ComposableRecomposeLambda5(SoundAudioSheetView viewModel, NoArgFunction content, int changed) {
        this.viewModel = viewModel;
        this.content = content;
    }

    public Object invoke(Object composerObj, Object changedObj) {
        Composer composer = (Composer) composerObj;
        // updateChangedFlags(1) is used on every call, whatever changed value the constructor
        // received.
        viewModel.topBar(this.content, composer, ModeHelper.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
