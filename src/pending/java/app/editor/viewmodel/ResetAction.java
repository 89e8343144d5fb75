/*
 * A callback whose mode picks the effect. Mode 0 sets the dialog's audio-extraction-failed state
 * to FALSE. Any other mode runs the wrapped Function0, drops its result and returns Unit instead.
 */
package app.editor.viewmodel;

import Fc.Unit;
import Tc.Function0;

public final class ResetAction implements Function0 {
    public final int $mode;
    public final Object target;

    public ResetAction(Object obj, int i) {
        this.$mode = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.$mode) {
            case 0:
                ((EditorDialogView) this.target).viewModel.isAudioExtractionFailed.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            default:
                ((Function0) this.target).invoke();
                return Unit.INSTANCE;
        }
    }
}
