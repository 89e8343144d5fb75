/*
 * Layout callback for a scrolling node. It stores the new coordinates on the node's
 * ContentInViewNode. When a layout check is pending and the focused child's bounds are known but
 * not fully inside the viewport, it starts tracking that child and launches the bring-into-view
 * animation.
 */
package app.compose.gestures;

import core.UnitValue;
import functions.OneArgFunction;
import geometry.BoundsValue;
import layout.NodeCoordinates;

public final class LayoutChangeHandler implements OneArgFunction {
    public final ScrollingNode scrollingNode;

    public LayoutChangeHandler(ScrollingNode scrollingNode) {
        this.scrollingNode = scrollingNode;
    }

    @Override // functions.OneArgFunction
    public final Object invoke(Object obj) {
        ScrollingNode scrollingNode = this.scrollingNode;
        NodeCoordinates coordinates = (NodeCoordinates) obj;
        ContentInViewNode contentInViewNode = scrollingNode.contentInViewNode;
        contentInViewNode.coordinates = coordinates;
        if (contentInViewNode.pendingLayoutCheck) {
            BoundsValue boundsValue = contentInViewNode.focusedChildBounds();
            if (boundsValue != null && !contentInViewNode.isFullyVisible(contentInViewNode.viewportSize, boundsValue)) {
                contentInViewNode.trackingFocusedChild = true;
                contentInViewNode.launchAnimation();
            }
        }
        // The pending flag is cleared after every layout, whether or not a check ran, so one
        // pending request causes at most one check.
        contentInViewNode.pendingLayoutCheck = false;
        return UnitValue.INSTANCE;
    }
}
