/*
 * Runs one of three no-argument reset actions chosen by caseIndex. The target must be an
 * EditorViewModel for 0, an EditorDialogView for 1 and a BackgroundView otherwise, or the cast
 * throws ClassCastException.
 */
package app.editor.compose;

import Fc.Unit;
import app.editor.background.BackgroundView;
import app.editor.viewmodel.EditorDialogView;

// No-argument callback; caseIndex selects which action runs.
public final class ResetActionRunnable implements Tc.Function0 {

    public final Object target;
    public final int caseIndex;

    public ResetActionRunnable(Object target, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override
    public Object invoke() {
        switch (caseIndex) {
            case 0:
                ((EditorViewModel) target).listener.clearSelection();
                return Unit.a;

            case 1:
                // hides the dialog
                ((EditorDialogView) target).viewModel.dialogVisible.setValue(Boolean.FALSE);
                return Unit.a;

            default:
                ((BackgroundView) target).onReset();
                return Unit.a;
        }
    }
}
