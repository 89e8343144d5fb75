/*
 * Wraps a Function0 and invokes it once per call, returning Unit.a instead of the wrapped result.
 */
package app.mediapicker.ui;

import Fc.Unit;

// Runs the wrapped action; both cases behave the same.
public final class ForwardingAction implements Tc.Function0 {

    public final Tc.Function0 action;
    /**
     * Stored and switched on, but both branches make the same call, so its value does not change
     * behaviour.
     */
    public final int caseIndex;

    public ForwardingAction(int caseIndex, Tc.Function0 action) {
        this.caseIndex      = caseIndex;
        this.action         = action;
    }

    @Override
    public Object invoke() {
        switch (caseIndex) {
            case 0: {
                action.invoke();
                return Unit.a;
            }
            default: {
                action.invoke();
                return Unit.a;
            }
        }
    }
}
