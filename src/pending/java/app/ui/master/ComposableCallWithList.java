package app.ui.master;

import Fc.z_2;
import Tc.l_2;
import Tc.p_2;
import f0.O0_2;
import f0.k;
import java.util.ArrayList;
import app.editor.model.GradientModel;
import app.editor.model.TextAttributeModel;

/**
 * Forwards a stored text attribute, item list, gradient and selection callback to
 * state.GradientPicker on each invoke, followed by the cast first argument, O0_2.a(1) and the
 * stored defaults.
 */
public final class ComposableCallWithList implements p_2 {
    public final EditorComponents state;
    public final TextAttributeModel textAttribute;
    /**
     * Only the list reference is stored, so later changes the owner makes to the list are seen on
     * the next invoke.
     */
    public final ArrayList items;
    public final GradientModel gradient;
    public final l_2 onSelect;
    public final int defaults;

    public ComposableCallWithList(EditorComponents state, TextAttributeModel textAttribute, ArrayList items, GradientModel gradient, l_2 onSelect, int changed, int defaults) {
        this.state = state;
        this.textAttribute = textAttribute;
        this.items = items;
        this.gradient = gradient;
        this.onSelect = onSelect;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object o, Object i) {
        final k composer = (k) o;
        ((Integer) i).getClass();
        // The flag word is always O0_2.a(1); only defaults carries a value supplied by the caller.
        int updatedFlags = O0_2.a(1);
        state.GradientPicker(textAttribute, items, gradient, onSelect, composer, updatedFlags, defaults);
        return z_2.a;
    }
}
