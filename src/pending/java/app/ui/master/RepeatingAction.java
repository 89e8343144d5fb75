package app.ui.master;

import Fc.z_2;
import Tc.a_2;

/**
 * Invokes the wrapped callback once, discards its result and returns z_2.a; every kind value leads
 * to that same single call.
 */
public final class RepeatingAction implements a_2 {
    public final int kind;
    public final a_2 action;

    public RepeatingAction(int handler, a_2 action) {
        this.kind = handler;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                action.invoke();
                return z_2.a;
        }
        action.invoke();
        return z_2.a;
    }
}
