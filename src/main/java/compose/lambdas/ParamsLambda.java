/*
 * invoke re-runs PermissionRequest with the list and DialogListener captured at construction, plus
 * the Composer it is handed.
 */
package compose.lambdas;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import editor.listeners.DialogListener;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Composable lambda that forwards to {@code PermissionScreen.PermissionRequest}.
 */
public final class ParamsLambda implements Function2 {

    public final PermissionScreen owner;
    public final ArrayList state;
    public final DialogListener content;

    /**
     * The kind argument is accepted but never stored, so every instance behaves the same way.
     */
    public ParamsLambda(PermissionScreen owner, ArrayList state, DialogListener content, int kind) {
        this.owner = owner;
        this.state = state;
        this.content = content;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer composerImpl = (Composer) composer;
        ((Integer) changed).intValue();
        // Unlike the sibling lambdas, this one captures no flags: the constant 1 always goes to
        // updateChangedFlags, and the changed argument is ignored.
        int flags = RecomposeScopeImplKt.updateChangedFlags(1);
        owner.PermissionRequest(state, content, composerImpl, flags);
        return Unit.INSTANCE;
    }
}
