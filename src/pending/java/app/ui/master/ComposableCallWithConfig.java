/*
 * Passes a stored text attribute and row attribute to state.TextRow each time it is invoked,
 * adding the cast first argument and a flag word.
 */
package app.ui.master;

import Fc.z_2;
import Tc.p_2;
import f0.O0_2;
import f0.k;
import app.editor.model.RowAttributeModel;
import app.editor.model.TextAttributeModel;

public final class ComposableCallWithConfig implements p_2 {
    public final EditorComponents state;
    public final TextAttributeModel textAttribute;
    public final RowAttributeModel rowAttribute;

    public ComposableCallWithConfig(EditorComponents state, TextAttributeModel textAttribute, RowAttributeModel rowAttribute, int changed) {
        this.state = state;
        this.textAttribute = textAttribute;
        this.rowAttribute = rowAttribute;
    }

    @Override
    public final Object invoke(Object o, Object i) {
        // The second argument must be a non-null Integer even though its value is ignored.
        final k composer = (k) o;
        ((Integer) i).getClass();
        // The flag word is O0_2.a(1) on every call, and no stored value feeds into it.
        int updatedFlags = O0_2.a(1);
        state.TextRow(textAttribute, rowAttribute, composer, updatedFlags);
        return z_2.a;
    }
}
