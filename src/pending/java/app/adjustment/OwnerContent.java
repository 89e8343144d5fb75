/*
 * Content callback that renders the owner panel's toggle row with changed flags 0, or calls E on
 * the composer when p returns false.
 */
package app.adjustment;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class OwnerContent implements Function2 {
    public final AdjustmentPanel owner;

    public OwnerContent(AdjustmentPanel adjustmentPanel) {
        this.owner = adjustmentPanel;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        f0.k currentComposer = (f0.k) composer;
        int changedFlags = (Integer) changed;
        // Runs the content unless the composer allows skipping it
        if (currentComposer.p(changedFlags & 1, (changedFlags & 3) != 2)) {
            this.owner.renderToggleRow(currentComposer, 0);
        } else {
            currentComposer.E();
        }

        return Unit.INSTANCE;
    }
}
