/*
 * Applies a drag delta to a shared offset state by adding each Float delta to the stored value.
 */
package app.ui.master;

import runtime.FileConfigFlow;
import base.Unit;
import functions.Function1;

public final class DragDeltaLambda implements Function1 {
    public final boolean enabled;
    public final FileConfigFlow offsetState;

    public DragDeltaLambda(boolean enabled, FileConfigFlow offsetState) {
        this.enabled = enabled;
        this.offsetState = offsetState;
    }

    @Override
    public final Object invoke(Object deltaArg) {
        float delta = (Float) deltaArg;
        // The offset moves only while the captured flag is false; when it is true, the delta is
        // ignored. For example, offset 10 with delta -3 stores 7.
        if (!enabled) {
            FileConfigFlow offsetState = this.offsetState;
            offsetState.setValue(((Number) offsetState.getValue()).floatValue() + delta);
        }
        return Unit.INSTANCE;
    }
}
