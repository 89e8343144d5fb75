/*
 * Holds an EditorComponents receiver, an Activity and a flag word. On invoke it calls
 * state.ExitHandler with them, the first argument cast to k, and the flags with bit 0 set passed
 * through O0_2.a.
 */
package app.ui.master;

import Fc.z_2;
import Tc.p_2;
import android.app.Activity;
import f0.O0_2;
import f0.k;

public final class ComposableActivityCall implements p_2 {
    public final EditorComponents state;
    public final Activity tagRowHolder;
    public final int flags;

    public ComposableActivityCall(EditorComponents state, Activity tagRowHolder, int flags) {
        this.state = state;
        this.tagRowHolder = tagRowHolder;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object o, Object i) {
        // The second argument's value is never used, but the cast and getClass call still require
        // it to be a non-null Integer.
        final k composer = (k) o;
        ((Integer) i).getClass();
        // For example, flags 6 becomes 7 before O0_2.a, and flags that are already odd stay the
        // same.
        int updatedFlags = O0_2.a(flags | 1);
        state.ExitHandler(tagRowHolder, composer, updatedFlags);
        return z_2.a;
    }
}
