/*
 * Per-frame callback that turns a frame timestamp into an elapsed time for an AnimationController.
 * It starts the clock on the first frame and divides the elapsed time by scale when scale is
 * nonzero.
 */
package app.compose.state;

import runtime.MutableValue;
import runtime.TimeState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.math.MathKt;

public final class FrameTimeUpdateCallback implements Function1 {
    public final float scale;
    public final AnimationController owner;

    public FrameTimeUpdateCallback(AnimationController owner, float scale) {
        this.owner = owner;
        this.scale = scale;
    }

    @Override
    public final Object invoke(Object frameTime) {
        // The argument must be a boxed Long, because the cast unboxes it.
        long now = (long) frameTime;
        AnimationController controller = owner;
        boolean finished = controller.isFinished();
        TimeState clock = controller.clock;
        // Frames that arrive after the controller has finished are ignored entirely.
        if (!finished) {
            // The first frame fixes the base time and marks the controller as running.
            if (clock.getBaseTime() == Long.MIN_VALUE) {
                clock.setValue(now);
                ((MutableValue) controller.status.running).setValue(Boolean.TRUE);
            }
            long elapsed = now - clock.getBaseTime();
            if (scale != 0.0f) {
                // For example, 1000 elapsed with scale 2.0 gives 500. With scale zero the raw
                // value is kept and updateValue receives true as its second argument.
                elapsed = MathKt.roundToLong((double) elapsed / scale);
            }
            // valueState is written only while no pendingAction is set. updateValue runs either
            // way.
            if (controller.pendingAction == null) {
                controller.valueState.setValue(elapsed);
            }
            controller.updateValue(elapsed, scale == 0.0f);
        }
        return Unit.INSTANCE;
    }
}
