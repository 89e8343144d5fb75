/*
 * Keeps a shared size state in step with measured sizes by writing a new SizeValue whenever the
 * incoming packed size differs from the stored one.
 */
package app.ui.master;

import runtime.FileConfigFlow;
import base.Unit;
import app.motion.SizeValue;
import functions.Function1;

public final class SizeStateUpdater implements Function1 {
    public final FileConfigFlow sizeState;

    public SizeStateUpdater(FileConfigFlow sizeState) {
        this.sizeState = sizeState;
    }

    @Override
    public final Object invoke(Object sizeArg) {
        SizeValue size = (SizeValue) sizeArg;
        FileConfigFlow sizeState = this.sizeState;
        // The stored value must already be a SizeValue, because it is read and cast before the
        // comparison.
        long current = ((SizeValue) sizeState.getValue()).packedValue;
        // Store the new size only when it differs from the current one
        if (size == null ? true : !SizeValue.isSame(size.packedValue, current)) {
            long newValue = size.packedValue;
            // A new SizeValue wraps the copied packed long instead of storing the incoming object.
            sizeState.setValue(new SizeValue(newValue));
        }
        return Unit.INSTANCE;
    }
}
