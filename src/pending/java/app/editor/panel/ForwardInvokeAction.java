/*
 * A no-argument callback that runs the owning VolumePanel's onDoneTapped action and returns Unit.
 */
package app.editor.panel;

import core.Unit;

import functions.Function0;

public final class ForwardInvokeAction implements Function0 {
    public final VolumePanel owner;

    public ForwardInvokeAction(VolumePanel owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        this.owner.onDoneTapped.invoke();
        return Unit.INSTANCE;
    }
}
