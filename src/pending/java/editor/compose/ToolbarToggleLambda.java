/*
 * Function2 that calls bottomSheet on the host TransitionView. The first argument is cast to k,
 * and O0_2.a(1), built from a fixed 1, is passed as the flags.
 */
package editor.compose;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import f0.O0_2;
import f0.k;

public final class ToolbarToggleLambda implements Function2 {
    public final TransitionView host;

    public ToolbarToggleLambda(TransitionView host, int changed) {
        this.host = host;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        k composer = (k) composerObj;
        ((Number) changedObj).intValue();
        int flags = O0_2.a(1);
        this.host.bottomSheet(composer, flags);
        return Unit.INSTANCE;
    }
}
