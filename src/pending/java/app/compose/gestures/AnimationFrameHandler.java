/*
 * Per-frame step of a scroll animation that decays ScrollAnimator.value toward zero. From the time
 * elapsed since lastFrameTime it gets the new value and velocity, then stores both along with the
 * frame time. It passes the distance covered in this frame to onDelta. A lastFrameTime of
 * Long.MIN_VALUE marks the first frame.
 */
package app.compose.gestures;

import animation.Vector1D;
import core.UnitValue;
import functions.OneArgFunction;
import math.Rounding;

public final class AnimationFrameHandler implements OneArgFunction {
    public final ScrollAnimator animator;
    public final float durationScale;
    public final OneArgFunction onDelta;

    public AnimationFrameHandler(ScrollAnimator scrollAnimator, float f, OneArgFunction oneArgFunction) {
        this.animator = scrollAnimator;
        this.durationScale = f;
        this.onDelta = oneArgFunction;
    }

    @Override // functions.OneArgFunction
    public final Object invoke(Object obj) {
        long frameTime = ((Long) obj).longValue();
        ScrollAnimator animator = this.animator;
        long j = animator.lastFrameTime;
        float f = this.durationScale;
        // On the first frame, seeding lastFrameTime with the current frame time makes the elapsed
        // time 0.
        if (j == Long.MIN_VALUE) {
            animator.lastFrameTime = frameTime;
        }
        Vector1D current = new Vector1D(animator.value);
        Vector1D target = ScrollAnimator.ZERO;
        // A zero scale jumps straight to the end of the animation.
        long playTime = f == 0.0f ? animator.animation.durationOf(new Vector1D(animator.value), target, animator.velocityVector) : Rounding.roundToLong(((float) (frameTime - animator.lastFrameTime)) / f);
        float newValue = animator.animation.valueAt(playTime, current, target, animator.velocityVector).value;
        animator.velocityVector = animator.animation.velocityAt(playTime, current, target, animator.velocityVector);
        animator.lastFrameTime = frameTime;
        // delta is the old value minus the new one: moving from 10 to 6 passes 4 to onDelta.
        float delta = animator.value - newValue;
        animator.value = newValue;
        this.onDelta.invoke(Float.valueOf(delta));
        return UnitValue.INSTANCE;
    }
}
