/*
 * Cancels a drag by pushing DragEvent.Cancelled into the node's drag event channel; nothing is
 * sent while that channel has not been created yet.
 */
package app.compose.gestures;

import channels.EventChannel;
import core.UnitValue;
import functions.NoArgFunction;

public final class ChannelCloseAction implements NoArgFunction {
    public final DragGestureNode node;

    public ChannelCloseAction(DragGestureNode dragGestureNode) {
        this.node = dragGestureNode;
    }

    @Override // functions.NoArgFunction
    public final Object invoke() {
        EventChannel channel = this.node.dragEvents;
        if (channel != null) {
            channel.trySend(DragEvent.Cancelled.INSTANCE);
        }
        return UnitValue.INSTANCE;
    }
}
