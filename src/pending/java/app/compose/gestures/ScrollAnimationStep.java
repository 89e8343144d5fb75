/*
 * Scrolls by one animation delta for a ContentInViewNode. It turns the float into an offset with
 * the node's direction applied, scrolls through scrollConsumer, and converts the consumed offset
 * back to a float. If less was consumed than requested, it cancels the task scope, which ends the
 * animation.
 */
package app.compose.gestures;

import concurrency.TaskScope;
import core.UnitValue;
import functions.OneArgFunction;
import runtime.ScopeCancellation;

public final class ScrollAnimationStep implements OneArgFunction {
    public final ContentInViewNode node;
    public final TaskScope scope;
    public final ScrollConsumer scrollConsumer;

    public ScrollAnimationStep(ContentInViewNode contentInViewNode, ScrollAnimator scrollAnimator, TaskScope taskScope, ScrollConsumer scrollConsumer) {
        this.node = contentInViewNode;
        this.scope = taskScope;
        this.scrollConsumer = scrollConsumer;
    }

    @Override // functions.OneArgFunction
    public final Object invoke(Object obj) {
        ContentInViewNode node = this.node;
        TaskScope scope = this.scope;
        float floatValue = ((Float) obj).floatValue();
        // The sign is applied on the way in and again on the way out, so consumed is in the same
        // sign as the requested delta.
        float direction = node.positiveDirection ? 1.0f : -1.0f;
        float fFloatValue = direction * floatValue;
        ScrollLogic scrollLogic = node.scrollLogic;
        long offset = scrollLogic.applyDirection(scrollLogic.toOffset(fFloatValue));
        float consumed = scrollLogic.toFloat(scrollLogic.applyDirection(this.scrollConsumer.scrollBy(offset))) * direction;
        // Magnitudes are compared: asking for 10 and consuming 4 or -4 cancels, while consuming 10
        // does not.
        if (Math.abs(consumed) < Math.abs(floatValue)) {
            ScopeCancellation.cancel(scope, "Scroll animation cancelled because scroll was not consumed (" + consumed + " < " + floatValue + ")", null);
        }
        return UnitValue.INSTANCE;
    }
}
