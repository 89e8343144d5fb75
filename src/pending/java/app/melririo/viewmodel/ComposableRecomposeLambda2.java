/*
 * Replays a searchField call: it stores the two MutableState arguments and the caller's flags,
 * then calls searchField with the given Composer when invoked.
 */
package app.melririo.viewmodel;

import core.Unit;
import functions.Function2;
import runtime.Composer;
import runtime.ModeHelper;
import runtime.MutableState;

public final class ComposableRecomposeLambda2 implements Function2 {
    public final SoundAudioSheetView viewModel;
    public final MutableState stateA;
    public final MutableState stateB;
    public final int flags;

    public ComposableRecomposeLambda2(SoundAudioSheetView viewModel, MutableState stateA, MutableState stateB, int flags) {
        this.viewModel = viewModel;
        this.stateA = stateA;
        this.stateB = stateB;
        this.flags = flags;
    }

    public Object invoke(Object composerObj, Object changedObj) {
        Composer composer = (Composer) composerObj;
        // flags | 1 forces the lowest bit on before conversion, so saved flags of 6 become 7. The
        // changedObj argument is ignored.
        viewModel.searchField(stateA, stateB, composer, ModeHelper.updateChangedFlags(flags | 1));
        return Unit.INSTANCE;
    }
}
