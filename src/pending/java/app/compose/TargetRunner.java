/*
 * Zero-argument callback that, for variant 0, runs the held sound panel's close callback, and for
 * any other variant runs the held zero-argument function. It returns Unit in both cases.
 */
package app.compose;

import core.Unit;
import functions.NoArgFunction;

public final /* synthetic */ class TargetRunner implements NoArgFunction {
    public final /* synthetic */ Object enabled;
    public final /* synthetic */ int variant;

    public /* synthetic */ TargetRunner(Object obj, int i) {
        this.variant = i;
        this.enabled = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                ((SoundPanelViewModel) this.enabled).onClose.invoke();
                return Unit.INSTANCE;
            default:
                ((NoArgFunction) this.enabled).invoke();
                return Unit.INSTANCE;
        }
    }
}
