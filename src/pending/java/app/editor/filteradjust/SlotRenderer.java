/*
 * Invoke chooses by variant: 0 calls a filter adjust view's ObserveBackHandler, and any other
 * value calls an editor screen's renderMediaPicker. Both branches forward the first argument with
 * changed OR 1 through O0_2.a and return z_2.a.
 */
package app.editor.filteradjust;

import Fc.z_2;

import app.editor.viewmodel.EditorScreen;

import f0.O0_2;

public final class SlotRenderer implements Tc.p_2 {
    public final int variant;
    public final Object target;
    public final int changed;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                FilterAdjustIntermediateView filterAdjustIntermediateView = (FilterAdjustIntermediateView) this.target;
                f0.k composer = (f0.k) obj;
                ((Integer) obj2).intValue();
                filterAdjustIntermediateView.ObserveBackHandler(composer, O0_2.a(this.changed | 1));
                return z_2.a;
            default:
                EditorScreen editorScreen = (EditorScreen) this.target;
                f0.k composer2 = (f0.k) obj;
                ((Integer) obj2).intValue();
                editorScreen.renderMediaPicker(composer2, O0_2.a(this.changed | 1));
                return z_2.a;
        }
    }

    /**
     * Arguments come as changed, variant, target, and the variant must match the target's type
     * because each branch casts the target without checking.
     */
    public SlotRenderer(int i, int i2, Object obj) {
        this.variant = i2;
        this.target = obj;
        this.changed = i;
    }
}
