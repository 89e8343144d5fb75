package app.ui.master;

import Fc.z_2;
import Tc.p_2;
import f0.k;
import app.editor.model.IconAttributeModel;
import app.editor.viewmodel.EditorState;

/**
 * Draws an icon button for the icon attribute of a stored EditorState, but only when composer.p
 * returns true for the low bits of the second argument; otherwise composer.E is called.
 */
public final class ComposableCallWithAnimation implements p_2 {
    public final EditorComponents state;
    public final EditorState animation;

    public ComposableCallWithAnimation(EditorComponents state, EditorState animation) {
        this.state = state;
        this.animation = animation;
    }

    @Override
    public final Object invoke(Object o, Object i) {
        final k composer = (k) o;
        {
            final int j = ((Integer) i).intValue();
            // For example, j = 3 gives p(1, true) and j = 2 gives p(0, false); a null second
            // argument fails at the unboxing above.
            if (composer.p(j & 1, (j & 3) != 2)) {
                IconAttributeModel icon = animation.iconAttribute;
                // Whatever j is, selected is fixed to false, the callback to null and the trailing
                // ints to 0 and 6.
                state.IconButton(icon, false, null, composer, 0, 6);
            } else {
                composer.E();
            }
        }
        return z_2.a;
    }
}
