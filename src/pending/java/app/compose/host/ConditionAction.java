/*
 * Kind 0 reports whether a GradientSelectAction's start is below its end; equal values give false.
 * Every other kind runs a wrapped Function0 and returns Boolean.TRUE.
 */
package app.compose.host;

import kotlin.jvm.functions.Function0;

public final class ConditionAction implements Function0 {
    public final int kind;
    public final Object target;

    public ConditionAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                GradientSelectAction state = (GradientSelectAction) target;
                return state.start.get() < state.end.get();
            }
            default: {
                ((Function0) target).invoke();
                return Boolean.TRUE;
            }
        }
    }
}
