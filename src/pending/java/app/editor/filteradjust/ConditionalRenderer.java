/*
 * Invoke dispatches on variant: 0 calls a filter adjust view's IntermediateFeature, and any other
 * value calls a feature panel's Content. Both branches pass the first argument and changed OR 1
 * through O0_2.a, and neither uses the value of the Integer argument.
 */
package app.editor.filteradjust;

import Fc.z_2;

import f0.O0_2;

import panel.FeaturePanel;

public final class ConditionalRenderer implements Tc.p_2 {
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
                filterAdjustIntermediateView.IntermediateFeature(composer, O0_2.a(this.changed | 1));
                return z_2.a;
            default:
                FeaturePanel featurePanel = (FeaturePanel) this.target;
                f0.k composer2 = (f0.k) obj;
                ((Integer) obj2).intValue();
                featurePanel.Content(composer2, O0_2.a(this.changed | 1));
                return z_2.a;
        }
    }

    /**
     * Arguments arrive as changed, then variant, then target, so (6, 0, view) sets changed to 6
     * and variant to 0, and IntermediateFeature then receives 6 | 1 = 7.
     */
    public ConditionalRenderer(int i, int i2, Object obj) {
        this.variant = i2;
        this.target = obj;
        this.changed = i;
    }
}
