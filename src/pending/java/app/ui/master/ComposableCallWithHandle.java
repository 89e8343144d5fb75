package app.ui.master;

import Fc.z_2;
import Tc.a_2;
import Tc.p_2;
import f0.O0_2;
import f0.k;
import app.editor.model.IconAttributeModel;

/**
 * Forwards a stored icon attribute, selection flag and click callback to state.IconButton on each
 * invoke. The animation variant, by contrast, fixes selected to false and the callback to null.
 */
public final class ComposableCallWithHandle implements p_2 {
    public final EditorComponents state;
    public final IconAttributeModel iconAttribute;
    public final boolean selected;
    public final a_2 onClick;
    public final int flags;
    public final int defaults;

    public ComposableCallWithHandle(EditorComponents state, IconAttributeModel iconAttribute, boolean selected, a_2 onClick, int flags, int defaults) {
        this.state = state;
        this.iconAttribute = iconAttribute;
        this.selected = selected;
        this.onClick = onClick;
        this.flags = flags;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object o, Object i) {
        // The second argument is required to be a non-null Integer; its value is not read.
        final k composer = (k) o;
        ((Integer) i).getClass();
        // For example, flags 2 becomes 3 before O0_2.a, and defaults is forwarded untouched.
        int updatedFlags = O0_2.a(flags | 1);
        state.IconButton(iconAttribute, selected, onClick, composer, updatedFlags, defaults);
        return z_2.a;
    }
}
