package app.ui.master;

import Fc.z_2;
import Tc.a_2;

/**
 * Runs the wrapped callback, ignores what it returns and always answers z_2.a instead.
 */
public final class UnitWrapperAction implements a_2 {
    public final a_2 action;

    public UnitWrapperAction(final a_2 action) {
        this.action = action;
    }

    @Override
    public final Object invoke() {
        action.invoke();
        return z_2.a;
    }
}
