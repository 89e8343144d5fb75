package app.ui.master;

import Fc.z_2;
import Tc.a_2;
import Tc.p_2;
import f0.O0_2;
import f0.k;
import app.editor.model.TextAttributeModel;

/**
 * Forwards a stored text attribute, selection flag and click callback to state.TextItem whenever
 * it is invoked, in the order they were captured, followed by the cast first argument and two int
 * words.
 */
public final class ComposableCallWithFlagsAndToggle implements p_2 {
    public final EditorComponents state;
    public final TextAttributeModel textAttribute;
    public final boolean selected;
    public final a_2 onClick;
    public final int flags;
    public final int defaults;

    public ComposableCallWithFlagsAndToggle(EditorComponents state, TextAttributeModel textAttribute, boolean selected, a_2 onClick, int flags, int defaults) {
        this.state = state;
        this.textAttribute = textAttribute;
        this.selected = selected;
        this.onClick = onClick;
        this.flags = flags;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object o, Object i) {
        // A null or non-Integer second argument throws here, although its value is unused.
        final k composer = (k) o;
        ((Integer) i).getClass();
        // Bit 0 of the stored flags is forced on before O0_2.a, for example 4 becomes 5; defaults
        // reaches TextItem unchanged as its last argument.
        int updatedFlags = O0_2.a(flags | 1);
        state.TextItem(textAttribute, selected, onClick, composer, updatedFlags, defaults);
        return z_2.a;
    }
}
