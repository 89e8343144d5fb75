package app.ui.master;

import Fc.z_2;
import Tc.a_2;
import Tc.p_2;
import f0.O0_2;
import f0.k;
import app.editor.model.GradientModel;

/**
 * Calls state.GradientItem with a stored gradient, selection flag and click callback on each
 * invoke, adding the cast first argument and a fixed O0_2.a(1).
 */
public final class ComposableCallWithToggle implements p_2 {
    public final EditorComponents state;
    public final GradientModel gradient;
    public final boolean selected;
    public final a_2 onClick;

    public ComposableCallWithToggle(EditorComponents state, GradientModel gradient, boolean selected, a_2 onClick, int changed) {
        this.state = state;
        this.gradient = gradient;
        this.selected = selected;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object o, Object i) {
        // The second argument must be a non-null Integer, though its value plays no part.
        final k composer = (k) o;
        ((Integer) i).getClass();
        int updatedFlags = O0_2.a(1);
        state.GradientItem(gradient, selected, onClick, composer, updatedFlags);
        return z_2.a;
    }
}
