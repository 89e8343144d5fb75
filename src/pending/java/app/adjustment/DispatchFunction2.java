/*
 * Re-runs renderToggleRow on an AdjustmentPanel owner for kind 0, or MainContent on a
 * TextStickerIntermediateView for any other kind, passing the composer and O0_2.a(1) and ignoring
 * the second argument.
 */
package app.adjustment;

import f0.O0_2;

import app.editor.TextStickerIntermediateView;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DispatchFunction2 implements Function2 {
    public final int kind;
    /**
     * Must match the kind chosen, or the cast in invoke fails.
     */
    public final Object owner;

    public DispatchFunction2(int tag, int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        f0.k composer;
        switch (kind) {
            case 0:
                composer = (f0.k) first;
                ((AdjustmentPanel) this.owner).renderToggleRow(composer, O0_2.a(1));
                return Unit.INSTANCE;
            default:
                composer = (f0.k) first;
                ((TextStickerIntermediateView) this.owner).MainContent(composer, O0_2.a(1));
                return Unit.INSTANCE;
        }
    }
}
