/*
 * Derives a DpValue from the offset state, taking off more space when local audio is not selected.
 */
package app.melririo.viewmodel;

import functions.NoArgFunction;
import runtime.MutableState;
import units.DpValue;

public final class ComputeOffsetLambda implements NoArgFunction {
    public final SoundAudioSheetView viewModel;
    public final MutableState offsetState;

    public ComputeOffsetLambda(MutableState offsetState, SoundAudioSheetView viewModel) {
        this.viewModel = viewModel;
        this.offsetState = offsetState;
    }

    public Object invoke() {
        SoundAudioSheetViewModel soundAudioViewModel = viewModel.viewModel;
        float offset;
        // With local audio selected the result is the value minus 44 (two times 22); otherwise a
        // further 52 comes off, giving the value minus 96. A state of 300 yields 256 or 204, and
        // small inputs give negative results.
        if (soundAudioViewModel.isLocalAudioSelected()) {
            offset = ((DpValue) offsetState.getValue()).value - 22.0F * 2.0F;
        } else {
            offset = ((DpValue) offsetState.getValue()).value - 22.0F * 2.0F - 52.0F;
        }
        return new DpValue(offset);
    }
}
