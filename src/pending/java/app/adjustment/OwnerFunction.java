/*
 * Renders the owner panel's tabs with the given composer and O0_2.a(1); the changed argument is
 * ignored, so every call uses the same flags.
 */
package app.adjustment;

import f0.O0_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class OwnerFunction implements Function2 {
    public final AdjustmentPanel owner;

    public OwnerFunction(AdjustmentPanel owner, int tag) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        f0.k currentComposer = (f0.k) composer;
        int changedFlags = O0_2.a(1);
        this.owner.renderTabs(currentComposer, changedFlags);
        return Unit.INSTANCE;
    }
}
