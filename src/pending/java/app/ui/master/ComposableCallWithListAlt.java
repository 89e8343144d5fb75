package app.ui.master;

import Fc.z_2;
import Tc.l_2;
import Tc.p_2;
import f0.O0_2;
import f0.k;
import java.util.ArrayList;
import app.editor.model.ColorModel;
import app.editor.model.TextAttributeModel;

/**
 * Forwards a stored text attribute, list, color and selection callback to state.ColorPicker on
 * each invoke. The stored flags value goes last, unchanged, while the word before it is O0_2.a(1)
 * on every call.
 */
public final class ComposableCallWithListAlt implements p_2 {
    public final EditorComponents state;
    public final TextAttributeModel modifier;
    /**
     * Only the list reference is kept, so changes made to it after construction show up at the
     * next invoke.
     */
    public final ArrayList modifiers;
    public final ColorModel mods;
    public final l_2 onSelect;
    public final int flags;

    public ComposableCallWithListAlt(EditorComponents state, TextAttributeModel modifier, ArrayList modifiers, ColorModel mods, l_2 onSelect, int changed, int flags) {
        this.state = state;
        this.modifier = modifier;
        this.modifiers = modifiers;
        this.mods = mods;
        this.onSelect = onSelect;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object o, Object i) {
        // The second argument must be a non-null Integer even though its value is unused.
        final k composer = (k) o;
        ((Integer) i).getClass();
        int updatedFlags = O0_2.a(1);
        state.ColorPicker(modifier, modifiers, mods, onSelect, composer, updatedFlags, flags);
        return z_2.a;
    }
}
