/*
 * Drag-start callback for a DragGestureNode. When canDrag accepts the down event, it makes sure
 * the drag event channel exists and that a coroutine consuming it has been launched. It then
 * records the down event in the velocity tracker and sends a Started event at the change position
 * combined with the given offset. A rejected drag sends nothing.
 */
package app.compose.gestures;

import androidx.compose.ui.input.pointer.util.VelocityTracker;

import channels.ChannelFactory;
import channels.EventChannel;
import core.UnitValue;
import coroutines.Launcher;
import functions.SuspendValueFunction;
import geometry.OffsetValue;
import pointer.PointerChange;
import app.pricing.JobSchedulingConfigFactory;

public final class PointerDragHandler implements SuspendValueFunction {
    public final DragGestureNode node;
    public final VelocityTracker velocityTracker;

    public PointerDragHandler(DragGestureNode dragGestureNode, VelocityTracker velocityTracker) {
        this.node = dragGestureNode;
        this.velocityTracker = velocityTracker;
    }

    @Override // functions.SuspendValueFunction
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        PointerChange down = (PointerChange) obj;
        PointerChange change = (PointerChange) obj2;
        OffsetValue offsetValue = (OffsetValue) obj3;
        DragGestureNode node = this.node;
        // Reset before the canDrag test, so it happens for rejected drags too.
        node.lastEventTime = 0L;
        if (node.canDrag.invoke(down).booleanValue()) {
            if (!node.channelStarted) {
                if (node.dragEvents == null) {
                    // Created only when absent, so a channel left from an earlier drag is reused.
                    node.dragEvents = ChannelFactory.create(Integer.MAX_VALUE, 6, null);
                }
                // Set before the launch so that later drags on this node skip launching another
                // consumer.
                node.channelStarted = true;
                // Starts consuming the drag event channel once per node.
                Launcher.launch(node.getCoroutineScope(), null, null, new DragEventLoop(node, null), 3);
            }
            JobSchedulingConfigFactory.addPointerEvent(this.velocityTracker, down, 0L);
            long start = OffsetValue.combine(change.position, offsetValue.packedValue);
            EventChannel channel = node.dragEvents;
            if (channel != null) {
                channel.trySend(new DragEvent.Started(start));
            }
        }
        return UnitValue.INSTANCE;
    }
}
