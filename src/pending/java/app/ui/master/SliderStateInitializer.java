/*
 * Handles a new pointer offset for a slider. It clamps the offset's x to the stored width, writes
 * the result to the offset state, and then marks the slider visible.
 */
package app.ui.master;

import runtime.FileConfigFlow;
import base.Unit;
import ranges.MathUtils;
import geometry.OffsetValue;
import app.motion.SizeValue;
import functions.Function1;

public final class SliderStateInitializer implements Function1 {
    public final FileConfigFlow sizeState;
    public final FileConfigFlow offsetState;
    public final FileConfigFlow visibleState;

    public SliderStateInitializer(FileConfigFlow sizeState, FileConfigFlow offsetState, FileConfigFlow visibleState) {
        this.sizeState = sizeState;
        this.offsetState = offsetState;
        this.visibleState = visibleState;
    }

    @Override
    public final Object invoke(Object offsetValueArg) {
        // The x coordinate sits in the high 32 bits; clamp it to the measured width
        Float clampedOffset = MathUtils.clamp(Float.intBitsToFloat((int) (((OffsetValue) offsetValueArg).packedValue >> 32)), 0.0F, (int) (((SizeValue) sizeState.getValue()).packedValue >> 32));
        // For example, x 350 with width 300 stores 300, and x -5 stores 0. The width is read as an
        // int from the high 32 bits of the size, while x is read as float bits.
        offsetState.setValue(clampedOffset);
        Boolean visible = Boolean.TRUE;
        // Visibility is set only after the offset has been stored, and it is always set to true
        // here.
        visibleState.setValue(visible);
        return Unit.INSTANCE;
    }
}
