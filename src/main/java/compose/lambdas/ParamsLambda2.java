/*
 * A Function2 adapter. invoke takes a Composer and a boxed changed int, and re-runs Screen with
 * the flag bits captured at construction.
 */
package compose.lambdas;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Composable lambda that forwards to {@code PermissionScreen.Screen}.
 */
public final class ParamsLambda2 implements Function2 {

    public final PermissionScreen owner;
    public final int flags;

    public ParamsLambda2(PermissionScreen owner, int flags) {
        this.owner = owner;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer c = (Composer) composer;
        ((Integer) changed).intValue();
        // The incoming changed value is dropped. Only the stored flags, with bit 0 set so that 6
        // becomes 7, reach updateChangedFlags.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
        owner.Screen(c, changedFlags);
        return Unit.INSTANCE;
    }
}
