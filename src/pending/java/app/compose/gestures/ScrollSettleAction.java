/*
 * Settles scroll state for a ContentInViewNode. It resumes queued bring-into-view requests from
 * the end of the queue while each one has no bounds or is already fully visible. It stops tracking
 * the focused child once that child is fully visible. Last, it stores the node's newly computed
 * scroll delta as the animator's value.
 */
package app.compose.gestures;

import collections.ItemVector;
import core.UnitValue;
import functions.NoArgFunction;
import geometry.BoundsValue;

import java.util.NoSuchElementException;

public final class ScrollSettleAction implements NoArgFunction {
    public final ContentInViewNode node;
    public final ScrollAnimator animator;
    public final BringIntoViewPolicy policy;

    public ScrollSettleAction(ContentInViewNode contentInViewNode, ScrollAnimator scrollAnimator, BringIntoViewPolicy bringIntoViewPolicy) {
        this.node = contentInViewNode;
        this.animator = scrollAnimator;
        this.policy = bringIntoViewPolicy;
    }

    @Override // functions.NoArgFunction
    public final Object invoke() {
        boolean inView;
        ContentInViewNode node = this.node;
        RequestQueue requestQueue = node.requestQueue;
        // Resumes queued requests, newest first, while their bounds are absent or already fully visible.
        while (true) {
            // The loop stops at the first request still outside the viewport, so the requests
            // before it stay queued even if they are visible.
            ItemVector requests = requestQueue.requests;
            int i = requests.size;
            // inView is true on every exit from the loop, so the focus check below starts from
            // true.
            inView = true;
            if (i == 0) {
                break;
            }
            if (i == 0) {
                throw new NoSuchElementException("MutableVector is empty.");
            }
            BoundsValue boundsValue = (BoundsValue) ((ContentInViewNode.Request) requests.content[i - 1]).currentBounds.invoke();
            if (boundsValue != null && !node.isFullyVisible(node.viewportSize, boundsValue)) {
                break;
            }
            ItemVector requests2 = requestQueue.requests;
            ((ContentInViewNode.Request) requests2.removeAt(requests2.size - 1)).continuation.resumeWith(UnitValue.INSTANCE);
        }
        if (node.trackingFocusedChild) {
            BoundsValue boundsValue2 = node.focusedChildBounds();
            // A focused child with no bounds counts as not in view, so tracking stays on.
            if (!(boundsValue2 != null ? node.isFullyVisible(node.viewportSize, boundsValue2) : false)) {
                inView = false;
            }
            if (inView) {
                node.trackingFocusedChild = false;
            }
        }
        float f = ContentInViewNode.calculateScrollDelta(node, this.policy);
        ScrollAnimator scrollAnimator = this.animator;
        // value is the distance still to scroll, which AnimationFrameHandler decays toward zero;
        // overwriting it points the running animation at the new delta.
        scrollAnimator.value = f;
        return UnitValue.INSTANCE;
    }
}
