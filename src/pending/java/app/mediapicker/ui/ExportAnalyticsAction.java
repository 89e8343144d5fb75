/*
 * Runs one of three no-argument actions chosen by caseIndex. Cases 0 and 1 call a wrapped
 * Function0; any other value dispatches on an EditorAppNavigation's editorInterface.
 */
package app.mediapicker.ui;

import Fc.Unit;
import app.editor.navigation.EditorAppNavigation;

// No-argument callback; caseIndex selects which action runs.
public final class ExportAnalyticsAction implements Tc.Function0 {

    public final Object target;
    public final int caseIndex;

    public ExportAnalyticsAction(Object target, int caseIndex) {
        this.caseIndex  = caseIndex;
        this.target     = target;
    }

    @Override
    public Object invoke() {
        switch (caseIndex) {
            case 0:
                // The wrapped result is cast to Unit and returned, so a non-Unit result throws
                // ClassCastException, whereas case 1 discards it.
                return (Unit) ((Tc.Function0) target).invoke();

            case 1:
                ((Tc.Function0) target).invoke();
                return Unit.a;

            default:
                ((EditorAppNavigation) target).editorInterface.dispatch();
                return Unit.a;
        }
    }
}
