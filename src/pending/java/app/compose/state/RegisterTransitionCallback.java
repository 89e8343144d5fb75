/*
 * Adds the listener to the owner's listeners list and returns an EditorScreen built from owner and
 * listener. The scope argument is not used, as in RegisterSecondaryCallback.
 */
package app.compose.state;

import app.listeners.MediaItemList;

import kotlin.jvm.functions.Function1;

public final class RegisterTransitionCallback implements Function1 {
    public final AnimationController owner;
    public final AnimationController.Listener callback;

    public RegisterTransitionCallback(AnimationController owner, AnimationController.Listener callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object scope) {
        AnimationController owner = this.owner;
        MediaItemList listeners = owner.listeners;
        AnimationController.Listener callback = this.callback;
        listeners.add(callback);
        return new EditorScreen(owner, callback);
    }
}
