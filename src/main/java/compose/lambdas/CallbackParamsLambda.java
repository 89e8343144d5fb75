/*
 * invoke receives a Composer and a boxed changed int. It re-runs AppResumeHandler with the enabled
 * flag, the Function0 callback and the flag bits, all fixed when this object was built.
 */
package compose.lambdas;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Composable lambda that forwards to {@code PermissionScreen.AppResumeHandler}.
 */
public final class CallbackParamsLambda implements Function2 {

    public final PermissionScreen owner;
    public final boolean enabled;
    /**
     * Passed unchanged to AppResumeHandler on every invoke; this class never calls it directly.
     */
    public final Function0 callback;
    public final int flags;

    public CallbackParamsLambda(PermissionScreen owner, boolean enabled, Function0 callback, int flags) {
        this.owner = owner;
        this.enabled = enabled;
        this.callback = callback;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer c = (Composer) composer;
        ((Integer) changed).intValue();
        // The changed value is unboxed but not used. Setting bit 0 turns stored flags of 6 into 7.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        owner.AppResumeHandler(enabled, callback, c, changedFlags);
        return Unit.INSTANCE;
    }
}
