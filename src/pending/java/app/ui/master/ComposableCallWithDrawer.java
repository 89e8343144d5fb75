package app.ui.master;

import Fc.z_2;
import Tc.a_2;
import Tc.p_2;
import Tc.q_2;
import f0.O0_2;
import f0.k;
import app.editor.viewmodel.EditorState;

/**
 * Stores every argument of state.ToggleRow except the first invoke argument and forwards them on
 * each invoke. The stored flags get bit 0 before O0_2.a, and defaults is passed as is. All fields
 * are final, so each invoke repeats the same call with the same captured values.
 */
public final class ComposableCallWithDrawer implements p_2 {
    public final EditorComponents state;
    public final EditorState animation;
    public final boolean visible;
    public final boolean enabled;
    public final q_2 content;
    public final a_2 onDismiss;
    public final int flags;
    public final int defaults;

    public ComposableCallWithDrawer(EditorComponents state, EditorState animation, boolean visible, boolean enabled, q_2 content, a_2 onDismiss, int flags, int defaults) {
        this.state = state;
        this.animation = animation;
        this.visible = visible;
        this.enabled = enabled;
        this.content = content;
        this.onDismiss = onDismiss;
        this.flags = flags;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object o, Object i) {
        // The second argument is checked only for being a non-null Integer.
        final k composer = (k) o;
        ((Integer) i).getClass();
        // For example, flags 0 becomes 1 and flags 5 stays 5 before O0_2.a; defaults is never
        // changed.
        int updatedFlags = O0_2.a(flags | 1);
        state.ToggleRow(animation, visible, enabled, content, onDismiss, composer, updatedFlags, defaults);
        return z_2.a;
    }
}
