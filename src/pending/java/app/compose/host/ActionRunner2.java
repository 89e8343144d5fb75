/*
 * No-argument callback dispatching on kind: refresh a timeline view model, run a wrapped
 * Function0, read the audio listener session's current value, or fire a pattern view's cancel
 * handler. Kinds 0, 1 and 3 return Unit, and kind 2 returns whatever the session's get yields.
 */
package app.compose.host;

import app.bravevel.AudioView;
import app.background.pattern.BackgroundPatternView;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ActionRunner2 implements Function0 {
    public final int kind;
    public final Object target;

    public ActionRunner2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                ((TimelineViewModel) target).refresh();
                return Unit.INSTANCE;
            }
            case 1: {
                ((Function0) target).invoke();
                return Unit.INSTANCE;
            }
            case 2: return ((AudioView) target).listener.getSession().get();
            default: {
                ((BackgroundPatternView) target).onTappedCancel.invoke();
                return Unit.INSTANCE;
            }
        }
    }
}
