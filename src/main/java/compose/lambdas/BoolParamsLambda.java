/*
 * A Compose Function2 callback. invoke takes the Composer and a boxed changed int, ignores the
 * changed value, and re-runs Rationale with the boolean and flag bits stored at construction.
 */
package compose.lambdas;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Composable lambda that forwards a captured Boolean to {@code PermissionScreen.Rationale}.
 */
public final class BoolParamsLambda implements Function2 {

    public final PermissionScreen owner;
    public final boolean enabled;
    public final int flags;

    public BoolParamsLambda(PermissionScreen owner, boolean enabled, int flags) {
        this.owner = owner;
        this.enabled = enabled;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer c = (Composer) composer;
        ((Integer) changed).intValue();
        // Setting bit 0 turns stored flags of 2 into 3 before they pass through
        // updateChangedFlags.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
        owner.Rationale(enabled, c, changedFlags);
        return Unit.INSTANCE;
    }
}
