package app.ui.master;

import Fc.z_2;
import Tc.p_2;
import f0.O0_2;
import f0.k;

/**
 * Calls state.TimeLabel with the captured text and long time each time it is invoked.
 */
public final class ComposableTextCall implements p_2 {
    public final EditorComponents state;
    public final String text;
    public final long time;

    public ComposableTextCall(EditorComponents state, String text, long time, int changed) {
        this.state = state;
        this.text = text;
        this.time = time;
    }

    @Override
    public final Object invoke(Object o, Object i) {
        final k composer = (k) o;
        ((Integer) i).getClass();
        int updatedFlags = O0_2.a(1);
        // The argument order differs from the field order: the flag word comes first and the text
        // last, with time and composer between them.
        state.TimeLabel(updatedFlags, time, composer, text);
        return z_2.a;
    }
}
