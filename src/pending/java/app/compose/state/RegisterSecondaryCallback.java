/*
 * Adds the target controller to the owner's secondaryCallbacks list and returns a
 * TimelineViewModel built from owner and target.
 */
package app.compose.state;

import app.listeners.MediaItemList;

import kotlin.jvm.functions.Function1;

public final class RegisterSecondaryCallback implements Function1 {
    public final AnimationController owner, target;

    public RegisterSecondaryCallback(AnimationController owner, AnimationController target) {
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final Object invoke(Object scope) {
        AnimationController owner = this.owner;
        MediaItemList secondaryCallbacks = owner.secondaryCallbacks;
        AnimationController target = this.target;
        secondaryCallbacks.add(target);
        return new TimelineViewModel(owner, target);
    }
}
