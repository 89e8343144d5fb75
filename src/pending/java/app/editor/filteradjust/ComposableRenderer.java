/*
 * On invoke, calls the view's FilterFeature with the first argument and with changed OR 1 passed
 * through O0_2.a, so 4 becomes 5. The Integer argument is unboxed but its value is unused.
 */
package app.editor.filteradjust;

import Fc.z_2;

import f0.O0_2;

public final class ComposableRenderer implements Tc.p_2 {
    public final FilterAdjustIntermediateView view;
    public final int changed;

    public ComposableRenderer(FilterAdjustIntermediateView view, int changed) {
        this.view = view;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        f0.k composer = (f0.k) obj;
        ((Integer) obj2).intValue();
        int i = this.changed | 1;
        this.view.FilterFeature(composer, O0_2.a(i));
        return z_2.a;
    }
}
