/*
 * Re-runs one render method chosen by kind on the captured owner, passing the composer and
 * O0_2.a(1); the second argument is never read.
 */
package app.adjustment;

import app.hsl.HslAdjustmentView;
import f0.O0_2;
import ui.ComposableFunction;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DispatchFunction implements Function2 {
    public final int kind;
    public final Object owner;

    public DispatchFunction(int tag, int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        f0.k composer;
        switch (kind) {
            case 0:
                composer = (f0.k) first;
                ((AdjustmentPanel) this.owner).renderHeader(composer, O0_2.a(1));
                return Unit.INSTANCE;
            case 1:
                composer = (f0.k) first;
                ((HslAdjustmentView) this.owner).drawCloseBar(composer, O0_2.a(1));
                return Unit.INSTANCE;
            // Kinds other than 0 and 1 expect the owner to be a ComposableFunction; a mismatched
            // owner fails the cast.
            default:
                composer = (f0.k) first;
                ((ComposableFunction) this.owner).render(composer, O0_2.a(1));
                return Unit.INSTANCE;
        }
    }
}
