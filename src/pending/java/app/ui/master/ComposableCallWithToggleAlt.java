package app.ui.master;

import Fc.z_2;
import Tc.a_2;
import Tc.p_2;
import f0.O0_2;
import f0.k;
import app.editor.model.ColorModel;

/**
 * Calls state.ColorItem with a stored ColorModel, a boolean and a callback on each invoke, adding
 * the cast first argument and a fixed O0_2.a(1).
 */
public final class ComposableCallWithToggleAlt implements p_2 {
    public final EditorComponents state;
    public final ColorModel modifier;
    /**
     * This boolean is passed to ColorItem in second position.
     */
    public final boolean modifiers;
    public final a_2 onClick;

    public ComposableCallWithToggleAlt(EditorComponents state, ColorModel modifier, boolean modifiers, a_2 onClick, int changed) {
        this.state = state;
        this.modifier = modifier;
        this.modifiers = modifiers;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object o, Object i) {
        // The second argument must be a non-null Integer, though its value is unused.
        final k composer = (k) o;
        ((Integer) i).getClass();
        int updatedFlags = O0_2.a(1);
        state.ColorItem(modifier, modifiers, onClick, composer, updatedFlags);
        return z_2.a;
    }
}
