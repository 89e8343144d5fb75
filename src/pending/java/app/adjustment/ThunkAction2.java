/*
 * Runs the panel's cancel callback for kind 0; any other kind reads an l1.d_2 owner's n state and
 * returns null or the result of l.b on its value.
 */
package app.adjustment;

import f0.p1_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ThunkAction2 implements Function0 {
    public final int kind;
    public final Object owner;

    public ThunkAction2(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                ((AdjustmentPanel) this.owner).onCancel.invoke();
                return Unit.INSTANCE;
            default:
                l1.d_2 placementState = (l1.d_2) this.owner;
                p1_2 sizeState = placementState.n;
                // 9205357640488583168L is the packed "unspecified" value
                return ((x0.f_2) sizeState.getValue()).a == 9205357640488583168L || x0.f_2.e(((x0.f_2) sizeState.getValue()).a)
                        ? null : placementState.l.b(((x0.f_2) sizeState.getValue()).a);
        }
    }
}
