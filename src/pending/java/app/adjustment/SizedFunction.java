/*
 * Renders the owner panel's value text for the size fixed at construction, using O0_2.a(1) as
 * flags; the changed argument is ignored.
 */
package app.adjustment;

import f0.O0_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SizedFunction implements Function2 {
    public final AdjustmentPanel owner;
    /**
     * Final, so every invoke renders the same number.
     */
    public final float size;

    public SizedFunction(AdjustmentPanel owner, float size, int tag) {
        this.owner = owner;
        this.size = size;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        f0.k currentComposer = (f0.k) composer;
        int changedFlags = O0_2.a(1);
        this.owner.renderValueText(size, currentComposer, changedFlags);
        return Unit.INSTANCE;
    }
}
