/*
 * A no-argument callback bound to an editor screen, with a flag captured once at construction, so
 * a disabled instance returns Unit without changing any state.
 */
package app.editor.viewmodel;

import Fc.Unit;
import Tc.Function0;
import app.state.MutableState;

// When enabled, toggles the looping state and clears the seeking flag.
public final class ConditionalResetAction implements Function0 {
    public final boolean $enabled;
    public final EditorScreen owner;

    public ConditionalResetAction(boolean z, EditorScreen editorScreen) {
        this.$enabled = z;
        this.owner = editorScreen;
    }

    @Override
    public final Object invoke() {
        MutableState mutableState;
        // The view model is fetched before the flag check, so getViewModel runs even when
        // disabled.
        EditorViewModel viewModel = this.owner.getViewModel();
        if (!this.$enabled) {
            return Unit.INSTANCE;
        }
        mutableState = viewModel.isLooping();
        MutableState mutableState2 = mutableState;
        // Reads the current value and writes its negation, e.g. false becomes true; a null value
        // would throw at booleanValue.
        mutableState2.setValue(Boolean.valueOf(!((Boolean) mutableState2.getValue()).booleanValue()));
        viewModel.setSeekingPlayback(false);
        return Unit.INSTANCE;
    }
}
