/*
 * Ends a drag. It adds the last pointer change to the velocity tracker, packs one value from the
 * pointer scope's view configuration into both axes and hands it to the tracker, then sends the
 * packed result as DragEvent.Stopped on the node's drag channel. Without a channel the tracker
 * work still runs, but no event is sent.
 */
package app.compose.gestures;

import androidx.compose.ui.input.pointer.util.VelocityTracker;

import channels.EventChannel;
import core.UnitValue;
import functions.OneArgFunction;
import app.motion.PixelVelocity;
import pointer.PointerChange;
import pointer.PointerScope;
import app.pricing.JobSchedulingConfigFactory;
import units.VelocityValues;

public final class PointerTapHandler implements OneArgFunction {
    public final VelocityTracker velocityTracker;
    public final PointerScope pointerScope;
    public final DragGestureNode node;

    public PointerTapHandler(VelocityTracker velocityTracker, PointerScope pointerScope, DragGestureNode dragGestureNode) {
        this.velocityTracker = velocityTracker;
        this.pointerScope = pointerScope;
        this.node = dragGestureNode;
    }

    @Override // functions.OneArgFunction
    public final Object invoke(Object obj) {
        VelocityTracker velocityTracker = this.velocityTracker;
        PointerScope pointerScope = this.pointerScope;
        DragGestureNode node = this.node;
        PointerChange change = (PointerChange) obj;
        JobSchedulingConfigFactory.addPointerEvent(velocityTracker, change, 0L);
        float maxVelocity = pointerScope.getViewConfiguration().e();
        // The same value goes into x and y, so both axes are treated alike.
        long maxVelocityPacked = VelocityValues.of(maxVelocity, maxVelocity);
        long velocity = velocityTracker.a(maxVelocityPacked);
        velocityTracker.b();
        EventChannel channel = node.dragEvents;
        if (channel != null) {
            RememberHelper.Companion companion = RememberHelper.Companion;
            // NaN components are sent as zero.
            float fX = PixelVelocity.getX(velocity);
            if (Float.isNaN(fX)) {
                fX = 0.0f;
            }
            float fY = PixelVelocity.getY(velocity);
            if (Float.isNaN(fY)) {
                fY = 0.0f;
            }
            // A velocity of (NaN, 3) goes out as (0, 3).
            channel.trySend(new DragEvent.Stopped(VelocityValues.of(fX, fY)));
        }
        return UnitValue.INSTANCE;
    }
}
