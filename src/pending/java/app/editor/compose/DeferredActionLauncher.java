/*
 * Runs one of three no-argument actions chosen by caseIndex. The target's type depends on the
 * case: a CoroutineScope for 0, an ActionHolder for 1 and an ExportView otherwise. A wrong pairing
 * fails with ClassCastException.
 */
package app.editor.compose;

import Fc.Unit;
import actions.ActionHolder;
import app.editor2.ExportComponent;
import app.editor2.ExportView;
import app.editor2.OnClickHomeContinuation;

// No-argument callback; caseIndex selects which action runs.
public final class DeferredActionLauncher implements Tc.Function0 {

    public final Object target;
    public final int caseIndex;

    public DeferredActionLauncher(Object target, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override
    public Object invoke() {
        switch (caseIndex) {
            case 0: {
                d3.e_2.d((ke.CoroutineScope) target, null, null,
                        new DeleteTextActionCoroutine(2, null), 3);
                return Unit.a;
            }
            case 1: {
                ((ActionHolder) target).action.invoke();
                return Unit.a;
            }
            default: {
                ExportComponent component = ((ExportView) target).viewModel;
                // getClass() throws NullPointerException here if the view has no viewModel, before
                // anything is handed to d3.e_2.d.
                component.getClass();
                // Unlike case 0, the scope comes from ke.F_2.b() rather than from the target.
                d3.e_2.d(ke.F_2.b(), null, null,
                        new OnClickHomeContinuation(component, null), 3);
                return Unit.a;
            }
        }
    }
}
