package app.ui.master;

import Fc.z_2;
import Tc.a_2;
import Tc.p_2;
import f0.O0_2;
import f0.k;

/**
 * Calls state.Toast on each invoke with the stored message, dismiss callback and long duration,
 * then the cast first argument and O0_2.a(49).
 */
public final class ComposableCallWithTextAndAction implements p_2 {
    public final EditorComponents state;
    public final String message;
    public final a_2 onDismiss;
    public final long duration;

    public ComposableCallWithTextAndAction(EditorComponents state, String message, a_2 onDismiss, long duration, int changed) {
        this.state = state;
        this.message = message;
        this.onDismiss = onDismiss;
        this.duration = duration;
    }

    @Override
    public final Object invoke(Object o, Object i) {
        // The second argument must be a non-null Integer.
        final k composer = (k) o;
        ((Integer) i).getClass();
        // The constant 49 is used on every call, and no constructor argument affects it.
        int updatedFlags = O0_2.a(49);
        state.Toast(message, onDismiss, duration, composer, updatedFlags);
        return z_2.a;
    }
}
