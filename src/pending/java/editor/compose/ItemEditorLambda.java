/*
 * Function2 that calls the host's transitionItem for one captured TransitionProcessModel. It
 * passes its first argument, cast to k, and the value of O0_2.a(1) as flags.
 */
package editor.compose;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import f0.O0_2;
import f0.k;

import app.timeline.process.TransitionProcessModel;

public final class ItemEditorLambda implements Function2 {
    public final TransitionView host;
    public final TransitionProcessModel item;

    public ItemEditorLambda(TransitionView host, TransitionProcessModel item, int changed) {
        this.host = host;
        this.item = item;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        k composer = (k) composerObj;
        ((Number) changedObj).intValue();
        // The flags come from the constant 1 on every call, not from the second argument.
        int flags = O0_2.a(1);
        this.host.transitionItem(this.item, composer, flags);
        return Unit.INSTANCE;
    }
}
