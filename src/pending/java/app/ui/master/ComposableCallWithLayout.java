package app.ui.master;

import Fc.z_2;
import Tc.a_2;
import Tc.l_2;
import Tc.p_2;
import f0.O0_2;
import f0.k;
import G.e0_2;
import g1.G_2;
import n0.e_2;
import w0.x_2;

/**
 * Re-issues a state.SliderField call from captured values each time it is invoked. It passes the
 * field value, the change callback, two floats, a controller, content, an action and two option
 * objects, then the cast first argument and one flag word. The flag word is the stored flags with
 * bit 0 set, run through O0_2.a. No defaults word is passed here.
 */
public final class ComposableCallWithLayout implements p_2 {
    public final EditorComponents state;
    public final G_2 fieldValue;
    public final l_2 onValueChange;
    /**
     * lower and upper are passed through unchanged, and nothing here checks their relative order.
     */
    public final float lower;
    public final float upper;
    public final x_2 controller;
    public final e_2 content;
    public final a_2 field;
    public final e0_2 options;
    public final e0_2 otherOptions;
    public final int flags;

    public ComposableCallWithLayout(EditorComponents state, G_2 fieldValue, l_2 onValueChange, float lower, float upper, x_2 controller, e_2 content, a_2 field, e0_2 options, e0_2 otherOptions, int flags) {
        this.state = state;
        this.fieldValue = fieldValue;
        this.onValueChange = onValueChange;
        this.lower = lower;
        this.upper = upper;
        this.controller = controller;
        this.content = content;
        this.field = field;
        this.options = options;
        this.otherOptions = otherOptions;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object o, Object i) {
        // A non-null Integer second argument is required even though it is ignored.
        final k composer = (k) o;
        ((Integer) i).getClass();
        // For example, flags 2 becomes 3 before O0_2.a.
        int updatedFlags = O0_2.a(flags | 1);
        state.SliderField(fieldValue, onValueChange, lower, upper, controller, content, field, options, otherOptions, composer, updatedFlags);
        return z_2.a;
    }
}
