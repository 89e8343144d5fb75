package compose.lambdas;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Composable lambda that forwards a captured Boolean to {@code PermissionScreen.DeniedContent}.
 */
public final class BoolParamsLambda2 implements Function2 {

    public final PermissionScreen owner;
    public final boolean enabled;
    public final int flags;

    public BoolParamsLambda2(PermissionScreen owner, boolean enabled, int flags) {
        this.owner = owner;
        this.enabled = enabled;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer c = (Composer) composer;
        ((Integer) changed).intValue();
        // Enabled is fixed at construction, so every call to DeniedContent sees the same value.
        // Changed is unused and flags gets bit 0, so 4 becomes 5.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
        owner.DeniedContent(enabled, c, changedFlags);
        return Unit.INSTANCE;
    }
}
