package compose.lambdas;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.editor.handlers.TextContainerPanel2;

import editor.listeners.DialogListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Composable lambda with one extra captured argument, for two screens.
 *  kind=0 → PermissionScreen.GrantButton (listener, composer, flags)
 *  otherwise → TextContainerPanel2.Slider (modifier, composer, flags)
 */
public final class DualStateLambda2 implements Function2 {
    public final int kind;
    public final Object owner;
    public final Object extra;
    public final int flags;

    /**
     * The argument order is owner, flags, kind, extra. For kind 0, owner must be a
     * PermissionScreen and extra a DialogListener. For any other kind they must be a
     * TextContainerPanel2 and a Modifier, or the casts throw.
     */
    public DualStateLambda2(Object owner, int flags, int kind, Object extra) {
        this.kind = kind;
        this.owner = owner;
        this.extra = extra;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Both paths ignore changed beyond unboxing it and forward flags | 1.
        switch (kind) {
            case 0:
                ((Integer) changed).intValue();
                ((PermissionScreen) owner).GrantButton((DialogListener) extra, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                return Unit.INSTANCE;
            default:
                ((Integer) changed).intValue();
                ((TextContainerPanel2) owner).Slider((androidx.compose.ui.Modifier) extra, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                return Unit.INSTANCE;
        }
    }
}
