package app.ui.master;

import Fc.z_2;
import Tc.a_2;
import Tc.p_2;
import app.editor.viewmodel.EditorScope;
import f0.O0_2;
import f0.k;

/**
 * Calls state.IconTextButton with a stored EditorScope and callback each time it is invoked,
 * adding the cast first argument and O0_2.a(1).
 */
public final class ComposableCallWithState implements p_2 {
    public final EditorComponents state;
    public final EditorScope scope;
    public final a_2 action;

    public ComposableCallWithState(EditorComponents state, EditorScope scope, a_2 action, int changed) {
        this.state = state;
        this.scope = scope;
        this.action = action;
    }

    @Override
    public final Object invoke(Object o, Object i) {
        // The second argument is not read beyond a check that it is a non-null Integer.
        final k composer = (k) o;
        ((Integer) i).getClass();
        int updatedFlags = O0_2.a(1);
        state.IconTextButton(scope, action, composer, updatedFlags);
        return z_2.a;
    }
}
