package app.ui.master;

import Fc.z_2;
import Tc.a_2;
import Tc.l_2;
import Tc.p_2;
import androidx.compose.ui.d_2;
import b1.E0_2;
import f0.O0_2;
import f0.k;
import G.e0_2;
import g1.G_2;
import n0.e_2;

/**
 * Replays a state.TextField call from captured values each time it is invoked. The first invoke
 * argument is placed between the captured color and the int words. Two words are prepared: flags
 * gets bit 0 before O0_2.a, moreFlags goes through O0_2.a as is, and defaults is passed raw.
 */
public final class ComposableCallWithFullLayout implements p_2 {
    public final EditorComponents state;
    public final G_2 fieldValue;
    public final l_2 onValueChange;
    public final d_2 modifier;
    public final a_2 onAction;
    public final boolean enabled;
    public final e_2 content;
    public final p_2 field;
    public final E0_2 style;
    public final e0_2 options;
    /**
     * color is a primitive long, so it is copied at construction and cannot be null.
     */
    public final long color;
    public final int flags;
    public final int moreFlags;
    public final int defaults;

    public ComposableCallWithFullLayout(EditorComponents state, G_2 fieldValue, l_2 onValueChange, d_2 modifier, a_2 onAction, boolean enabled, e_2 content, p_2 field, E0_2 style, e0_2 options, long color, int flags, int moreFlags, int defaults) {
        this.state = state;
        this.fieldValue = fieldValue;
        this.onValueChange = onValueChange;
        this.modifier = modifier;
        this.onAction = onAction;
        this.enabled = enabled;
        this.content = content;
        this.field = field;
        this.style = style;
        this.options = options;
        this.color = color;
        this.flags = flags;
        this.moreFlags = moreFlags;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object o, Object i) {
        // The second argument must be a non-null Integer, though only its type is checked.
        final k composer = (k) o;
        ((Integer) i).getClass();
        // For example, flags 8 and moreFlags 6 reach O0_2.a as 9 and 6; only the first word gets
        // bit 0.
        int updatedFlags = O0_2.a(flags | 1);
        int updatedMoreFlags = O0_2.a(moreFlags);
        state.TextField(fieldValue, onValueChange, modifier, onAction, enabled, content, field, style, options, color, composer, updatedFlags, updatedMoreFlags, defaults);
        return z_2.a;
    }
}
